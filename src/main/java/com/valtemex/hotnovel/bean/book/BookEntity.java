/*
 * Plain data holder with no logic; extending BaseDataBean lets it share a list with BookShelf. Any
 * key missing from a reply leaves its field at the default, 0 or null, so list fields need a null
 * check before use. Several names keep underscores, such as has_mp3 and icon_list, and their
 * getter and setter names follow them.
 */
package com.valtemex.hotnovel.bean.book;

import com.valtemex.hotnovel.bean.BaseDataBean;
import java.util.List;

/**
 * A book as the server sends it in book lists and book info replies; each field fills from the key
 * of the same name.
 */
public class BookEntity extends BaseDataBean {

    /**
     * A long, while the chapter ids in ChapterData are ints.
     */
    private long id;
    private String name;
    private String author;
    private String cover;
    private String summary;
    private int score;
    /**
     * Kept apart from score; setting one never changes the other.
     */
    private double score1;
    private int bookNum;
    /**
     * getTag and setTag hand over this same list object, so a caller that edits the list edits the
     * entity.
     */
    private List<String> tag;
    private int readCount;
    private int storeCount;
    /**
     * Follows the same reference rule as tag.
     */
    private List<String> categoryNameList;
    private int bookStatus;
    /**
     * A plain count as sent; nothing here ties it to the size of any chapter list.
     */
    private int chapterCount;
    /**
     * has_mp3 and is_free are int flags, not booleans, so values other than 0 and 1 are kept as
     * sent.
     */
    private int has_mp3;
    private int is_free;
    /**
     * Badge kind; 0 means no badge.
     */
    private int flag;
    /**
     * Stored as given, with no parsing or validation.
     */
    private String link;
    /**
     * Null when the reply has no icon_list key.
     */
    private List<String> icon_list;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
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

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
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

    public int getFlag() {
        return flag;
    }

    /**
     * Accepts any int; only 0 has a defined meaning in this class.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<String> getIcon_list() {
        return icon_list;
    }

    public void setIcon_list(List<String> icon_list) {
        this.icon_list = icon_list;
    }
}
