/*
 * Adds a single cover image to the shared block fields; the link it opens comes from
 * BaseRecommend.
 */
package com.valtemex.hotnovel.bean.recommend;

/**
 * Recommendation block type 1: a single image that opens its link.
 */
public class Recommend1 extends BaseRecommend {

    private String cover;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
