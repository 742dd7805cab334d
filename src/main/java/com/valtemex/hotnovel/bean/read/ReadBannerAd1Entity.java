/*
 * Wraps a TextPage as a reader list item whose view type is BANNER_AD_1, so a multi-type list can
 * give this row its own layout.
 */
package com.valtemex.hotnovel.bean.read;

import page.TextPage;

/**
 * Reader list item for the second banner ad row, near the end of a chapter.
 */
public class ReadBannerAd1Entity extends BaseReadEntity {

    /**
     * Set once by the constructor from the page passed in.
     */
    private TextPage content;

    public ReadBannerAd1Entity(TextPage textPage) {
        this.content = textPage;
    }

    /**
     * Reports the BANNER_AD_1 view type.
     */
    @Override
    public int getItemType() {
        return ItemType.BANNER_AD_1.getIndex();
    }
}
