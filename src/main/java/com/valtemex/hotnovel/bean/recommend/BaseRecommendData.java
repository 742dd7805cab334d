/*
 * Base class for the books inside recommendation blocks, holding the id, the badge flag and two
 * int markers that every book-based Data subclass inherits. The markers are ints rather than
 * booleans, so unset values read 0.
 */
package com.valtemex.hotnovel.bean.recommend;

/**
 * Fields shared by the books inside recommendation blocks.
 */
public class BaseRecommendData {

    private long id;
    /**
     * Badge kind; 0 means no badge.
     */
    private int flag;
    /**
     * An int marker that reads 0 when not set.
     */
    private int has_mp3;
    private int is_free;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }
}
