/*
 * Pairs each page theme with a background colour resource and a text colour resource. The settings
 * sheet lists the backgrounds in declaration order, so a position there is an index into values().
 */
package com.valtemex.hotnovel.view.read.page;

import com.valtemex.hotnovel.R;

/**
 * Page colour themes of the reader. Both getters return color resource ids, not colour values.
 */
public enum PageStyle {
    BG_0(R.color.read_bg_0, R.color.read_font_0),
    BG_1(R.color.read_bg_1, R.color.read_font_1),
    BG_2(R.color.read_bg_2, R.color.read_font_2),
    BG_3(R.color.read_bg_3, R.color.read_font_3),
    BG_4(R.color.read_bg_4, R.color.read_font_4);

    /**
     * A resource id, which the settings sheet resolves to a colour with ContextCompat.getColor.
     */
    private final int bgColor;
    private final int fontColor;

    PageStyle(int bgColor, int fontColor) {
        this.bgColor = bgColor;
        this.fontColor = fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }
}
