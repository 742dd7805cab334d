/*
 * Plain data holder with no logic, sharing the BaseDataBean parent with BookEntity so both fit in
 * one list. Its keys differ from BookEntity's (content_id, book_name and tags against id, name and
 * tag), so JSON written for one class leaves those fields unset in the other.
 */
package com.valtemex.hotnovel.bean.book;

import com.valtemex.hotnovel.bean.BaseDataBean;
import java.util.List;

/**
 * The book handed to the reader: filled from a BookEntity by GetBookCityAPi.convertToShelf, passed
 * on as JSON and parsed back by the reader. Field names are the JSON keys.
 */
public class BookShelf extends BaseDataBean {

    /**
     * A long like BookEntity's id, so any id value fits without narrowing.
     */
    private long content_id;
    private String book_name;
    private String author;
    private String poster;
    private String introduction;
    /**
     * An int count, 0 when the key is absent.
     */
    private int word_count;
    private int score;
    /**
     * Kept apart from score; the two are never synced here.
     */
    private double score1;
    /**
     * The getter and setter share this list object with the caller; no copy is made.
     */
    private List<String> tags;
    private int readCount;
    private int storeCount;
    private List<String> categoryNameList;
    private int bookStatus;
    /**
     * chapter_name, chapter_id and has_banner have no counterpart in BookEntity.
     */
    private String chapter_name;
    /**
     * An int, while content_id is a long.
     */
    private int chapter_id;
    /**
     * has_mp3 and is_free are ints, the same types as in BookEntity.
     */
    private int has_mp3;
    private int is_free;
    /**
     * An int flag; any value is kept as sent.
     */
    private int has_banner;

    public long getContent_id() {
        return content_id;
    }

    public void setContent_id(long content_id) {
        this.content_id = content_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getWord_count() {
        return word_count;
    }

    public void setWord_count(int word_count) {
        this.word_count = word_count;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public double getScore1() {
        return score1;
    }

    public void setScore1(double score1) {
        this.score1 = score1;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<String> getCategoryNameList() {
        return categoryNameList;
    }

    public void setCategoryNameList(List<String> categoryNameList) {
        this.categoryNameList = categoryNameList;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public int getHas_mp3() {
        return has_mp3;
    }

    public void setHas_mp3(int has_mp3) {
        this.has_mp3 = has_mp3;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public int getHas_banner() {
        return has_banner;
    }

    public void setHas_banner(int has_banner) {
        this.has_banner = has_banner;
    }
}
