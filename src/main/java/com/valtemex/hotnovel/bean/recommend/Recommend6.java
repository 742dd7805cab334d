/*
 * Adds a subtitle and a list of ranked books to the shared block fields, each book with a name,
 * author, cover and read count. Because the list is split into pages of three, each book carries
 * an index of its overall place: the fifth book sits second on page two, but its index still says
 * fifth.
 */
package com.valtemex.hotnovel.bean.recommend;

import java.util.List;

/**
 * Recommendation block type 6: a ranked list shown in pages of three.
 */
public class Recommend6 extends BaseRecommend {

    private String subtitle;
    private List<Data> data;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * A ranked book; index is its rank position, set by the client.
     */
    public static class Data extends BaseRecommendData {
        private String name;
        private String author;
        private String cover;
        /**
         * An int, so it cannot hold counts above 2147483647; unset it reads 0.
         */
        private int readCount;
        /**
         * Nothing in this class sets it, so it stays 0 until other code assigns it, and until then
         * every book reports the same rank.
         */
        private int index;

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

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
