/*
 * Recommend8 is a data holder for one recommendation block. It extends BaseRecommend and carries a
 * list of book entries, each a Data object with plain getters and setters. Values come in only
 * through the setters and are returned unchanged.
 */
package com.valtemex.hotnovel.bean.recommend;

import java.util.List;

public class Recommend8 extends BaseRecommend {

    /**
     * Stays null until setData is called, so callers that iterate it must handle null as well as
     * an empty list.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One book entry. Numeric fields are plain ints that default to 0, so a missing value reads
     * the same as a real zero, while the list and string fields default to null.
     */
    public static class Data extends BaseRecommendData {
        private String author;
        private int bookStatus;
        private List<String> categoryNameList;
        private int chapterCount;
        private String cover;
        /**
         * Held as a 32-bit signed int, and this class does no unit conversion on it.
         */
        private int createTime;
        private String name;
        private int readCount;
        private int score;
        private String slug;
        private String summary;
        /**
         * tag and categoryNameList are returned as the same List objects that were set, so edits
         * made through a getter change this entry.
         */
        private List<String> tag;

        public String getAuthor() {
            return author;
        }

        public int getBookStatus() {
            return bookStatus;
        }

        public List<String> getCategoryNameList() {
            return categoryNameList;
        }

        public int getChapterCount() {
            return chapterCount;
        }

        public String getCover() {
            return cover;
        }

        public int getCreateTime() {
            return createTime;
        }

        public String getName() {
            return name;
        }

        public int getReadCount() {
            return readCount;
        }

        public int getScore() {
            return score;
        }

        public String getSlug() {
            return slug;
        }

        public String getSummary() {
            return summary;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setBookStatus(int bookStatus) {
            this.bookStatus = bookStatus;
        }

        public void setCategoryNameList(List<String> categoryNameList) {
            this.categoryNameList = categoryNameList;
        }

        public void setChapterCount(int chapterCount) {
            this.chapterCount = chapterCount;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }
    }
}
