/*
 * Adds a row of cover-only books to the shared block fields; each keeps its id and flags from
 * BaseRecommendData, which identify the book behind the cover.
 */
package com.valtemex.hotnovel.bean.recommend;

import java.util.List;

/**
 * Recommendation block type 5: a horizontal row of covers.
 */
public class Recommend5 extends BaseRecommend {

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
        private String cover;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
