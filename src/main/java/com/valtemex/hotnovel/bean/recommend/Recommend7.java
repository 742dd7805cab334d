/*
 * Adds a list of tags to the shared block fields. Unlike the other blocks, its Data does not
 * extend BaseRecommendData: a tag has no book id or flags, only a label, an icon and a link of its
 * own.
 */
package com.valtemex.hotnovel.bean.recommend;

import java.util.List;

/**
 * Recommendation block type 7: tags, each opening its own list.
 */
public class Recommend7 extends BaseRecommend {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One tag.
     */
    public static class Data {
        private String tag;
        private String icon;
        /**
         * The tag's own in-app link, separate from the block-level jlink in BaseRecommend.
         */
        private String jlink;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getJlink() {
            return jlink;
        }

        public void setJlink(String jlink) {
            this.jlink = jlink;
        }
    }
}
