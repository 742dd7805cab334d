/*
 * Adds a row of books to the shared block fields, each carrying only a title and a cover besides
 * its BaseRecommendData fields. Unlike the other blocks, a book's text here is held in title, not
 * name.
 */
package com.valtemex.hotnovel.bean.recommend;

import java.util.List;

/**
 * Recommendation block type 3: a horizontal row of book covers with titles.
 */
public class Recommend3 extends BaseRecommend {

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
     * A book in the row.
     */
    public static class Data extends BaseRecommendData {
        private String title;
        private String cover;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
