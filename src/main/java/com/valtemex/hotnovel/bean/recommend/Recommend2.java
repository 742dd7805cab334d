/*
 * Adds a list of books to the shared block fields, each with a name, cover, summary and author on
 * top of the BaseRecommendData id and flags. Nothing in the class depends on the type number, so
 * one class serves both block types, and getItemType reports whichever type was set.
 */
package com.valtemex.hotnovel.bean.recommend;

import java.util.List;

/**
 * Recommendation block type 2 (and 11 for further pages): a vertical list of books with summaries.
 */
public class Recommend2 extends BaseRecommend {

    /**
     * Null until set; kept in the order given.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * A book in the list.
     */
    public static class Data extends BaseRecommendData {
        private String name;
        private String cover;
        private String summary;
        private String author;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }
    }
}
