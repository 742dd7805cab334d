/*
 * Turns a ShareType into a ShareHandler lambda that callers invoke with a link and its details. A
 * null package name selects the clipboard path, and any other name selects the text-send path.
 * Each handler keeps the Activity it was made with. One shared instance is created eagerly and
 * handed out by getInstance; it holds no state of its own.
 */
package com.valtemex.hotnovel.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.valtemex.hotnovel.R;

/**
 * Makes the handler that shares a link to one ShareType: an ACTION_SEND text to the type's app
 * (through the system chooser when that app is not installed), or a copy to the clipboard.
 */
public class ShareHandlerFactory {
    private static final ShareHandlerFactory instance = new ShareHandlerFactory();

    public static ShareHandlerFactory getInstance() {
        return instance;
    }

    public ShareHandler createHandler(ShareType type, Activity activity) {
        if (type.getPackageName() == null) {
            // Only url is used here; title, description and image play no part in a copy.
            return (url, title, description, image) -> copyLink(activity, url);
        }
        return (url, title, description, image) -> sendToApp(activity, type.getPackageName(), url, title);
    }

    private static void sendToApp(Activity activity, String packageName, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // With an empty or null title the text is just the link; otherwise, for title "Book" and
        // url "u", the text is "Book\nu".
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? url : title + "\n" + url);
        intent.setPackage(packageName);
        // resolveActivity returns null when no activity in that package takes the send. Clearing
        // the package then lets the chooser list every app that accepts plain text, not only the
        // named one.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            intent.setPackage(null);
            activity.startActivity(Intent.createChooser(intent, title));
        }
    }

    private static void copyLink(Activity activity, String url) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", url));
        Toast.makeText(activity, R.string.text_copy, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shares one link. description and image are what the caller has about the shared thing; the
     * text share sends the title and the link.
     */
    public interface ShareHandler {
        void share(String url, String title, String description, String image);
    }
}
