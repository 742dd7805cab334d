/*
 * Wraps a TextPage as a reader list item with the BANNER_AD view type, the counterpart of
 * ReadBannerAd1Entity's BANNER_AD_1 row.
 */
package com.valtemex.hotnovel.bean.read;

import page.TextPage;

/**
 * Reader list item for a banner ad row.
 */
public class ReadBannerAdEntity extends BaseReadEntity {

    /**
     * Set once by the constructor; the page is stored as given.
     */
    private TextPage content;

    public ReadBannerAdEntity(TextPage textPage) {
        this.content = textPage;
    }

    /**
     * Reports the BANNER_AD view type.
     */
    @Override
    public int getItemType() {
        return ItemType.BANNER_AD.getIndex();
    }
}
