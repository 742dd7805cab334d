/*
 * Plain holder for one suggested book: five fields with matching getters and setters, and no logic
 * or checks.
 */
package com.valtemex.hotnovel.bean.book;

/**
 * A recommended book shown under the bookshelf.
 */
public class BookBusiness {

    /**
     * A long, 0 until set.
     */
    private long id;
    private String name;
    private String cover;
    private int flag;
    /**
     * An int rather than a boolean, so any value set is kept; it is 0 until set.
     */
    private int has_mp3;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getHas_mp3() {
        return has_mp3;
    }

    public void setHas_mp3(int has_mp3) {
        this.has_mp3 = has_mp3;
    }
}
