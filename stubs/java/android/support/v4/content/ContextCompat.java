/*
 * Stand-in for the old support library's android.support.v4.content.ContextCompat: SmartRefreshLayout 2.1.0 (io.github.scwang90),
 * built against that library, calls it; the call forwards to androidx.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
