/*
 * Carries the payload of a book push message: the book's id plus the title, description, cover and
 * author shown for it. It is a plain mutable holder with no checks, so any string left unset stays
 * null.
 */
package com.valtemex.hotnovel.bean.push;

/**
 * The data object of a book push message (cmd 302, 2003, 2004).
 */
public class BookPushData {

    /**
     * A primitive long, so an unset id reads 0 rather than null, and a missing id cannot be told
     * apart from id 0.
     */
    private long book_id;
    private String push_title;
    private String push_desc;
    private String cover;
    private String author;

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public String getPush_title() {
        return push_title;
    }

    public void setPush_title(String push_title) {
        this.push_title = push_title;
    }

    public String getPush_desc() {
        return push_desc;
    }

    public void setPush_desc(String push_desc) {
        this.push_desc = push_desc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
