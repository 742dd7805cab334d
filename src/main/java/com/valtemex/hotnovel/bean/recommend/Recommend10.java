/*
 * Adds a list of books to the shared block fields, each book with a name, cover and summary on top
 * of the BaseRecommendData id and flags. The list is null until set and keeps the order it was
 * given in.
 */
package com.valtemex.hotnovel.bean.recommend;

import java.util.List;

/**
 * Recommendation block type 10: a focus carousel of covers.
 */
public class Recommend10 extends BaseRecommend {

    /**
     * May be null or empty, so code that fills the carousel from it has to handle both.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * A book in the carousel.
     */
    public static class Data extends BaseRecommendData {
        private String name;
        private String cover;
        private String summary;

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
    }
}
