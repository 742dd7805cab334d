/*
 * A one-method contract that returns a layout resource id.
 */
package base;

public interface LayoutProvider {
    // 0 means the screen sets its own content view.
    int getLayoutId();
}
