/*
 * Holds one search word and an int marker for whether it is hot; both are plain fields that stay
 * null or 0 when not set.
 */
package com.valtemex.hotnovel.bean.search;

/**
 * A hot search word.
 */
public class HotSearchEntity {

    private String key;
    /**
     * 1 marks the word as hot.
     */
    private int isHot;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }
}
