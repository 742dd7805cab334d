/*
 * Holds the fields every recommendation block shares and reports its type number as its view type,
 * so each Recommend subclass adds only its own data. A list adapter for MultiItemEntity items can
 * then choose a layout for each block from that number alone.
 */
package com.valtemex.hotnovel.bean.recommend;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One block of the store's recommendation feed. The block's type is its view type in the feed
 * adapter (1 to 11).
 */
public class BaseRecommend implements MultiItemEntity {

    /**
     * Serves as both the block kind and the view type; getItemType hands it back unchanged.
     */
    private int type;
    private int id;
    private String title;
    /**
     * In-app list link; takes priority over link.
     */
    private String jlink;
    private String link;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJlink() {
        return jlink;
    }

    public void setJlink(String jlink) {
        this.jlink = jlink;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public int getItemType() {
        // Returns the raw type, e.g. 6 for the ranked-list block; an unknown number reaches the
        // adapter as it is.
        return type;
    }
}
