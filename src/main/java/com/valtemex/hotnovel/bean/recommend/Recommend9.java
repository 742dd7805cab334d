/*
 * Adds one book, not a list, to the shared block fields: a name, author, cover and summary on top
 * of the BaseRecommendData id and flags. Nothing here supplies a default, so code that reads it
 * must handle a null data object.
 */
package com.valtemex.hotnovel.bean.recommend;

/**
 * Recommendation block type 9: a single book.
 */
public class Recommend9 extends BaseRecommend {

    /**
     * A single object rather than a list; null until set.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The book.
     */
    public static class Data extends BaseRecommendData {
        private String name;
        private String author;
        private String cover;
        private String summary;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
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
    }
}
