/*
 * Declares four callbacks an implementer receives, with onComplete carrying an int and five
 * strings.
 */
package app.listener;

public interface PayListener {

    void onStart();

    void onProgress(int progress, String message);

    void onComplete(int i, String str, String str2, String str3, String str4, String str5);

    void onFinish();
}
