/*
 * A fixed list of share targets, each pairing a label string id, an icon drawable id and the
 * package that ShareHandlerFactory sends to.
 */
package com.valtemex.hotnovel.share;

import com.valtemex.hotnovel.R;

/**
 * The share targets offered for a book: an app the link is sent to (by its package), or the
 * clipboard.
 */
public enum ShareType {
    WHATSAPP(R.string.share_whatsapp, R.drawable.share_whatsapp, "com.whatsapp"),
    FACEBOOK(R.string.share_facebook, R.drawable.share_facebook, "com.facebook.katana"),
    /**
     * The null package is what makes createHandler build a clipboard copy for this entry instead
     * of an app send.
     */
    COPY_LINK(R.string.share_copy_link, R.drawable.share_copy_link, null);

    private final int title;
    private final int drawRes;
    private final String packageName;

    ShareType(int title, int drawRes, String packageName) {
        this.title = title;
        this.drawRes = drawRes;
        this.packageName = packageName;
    }

    /**
     * A string resource id.
     */
    public int getTitle() {
        return title;
    }

    /**
     * A drawable resource id.
     */
    public int getDrawRes() {
        return drawRes;
    }

    /**
     * The app the share is sent to, or null when nothing is sent to an app.
     */
    public String getPackageName() {
        return packageName;
    }
}
