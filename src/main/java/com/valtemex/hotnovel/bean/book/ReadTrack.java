/*
 * Plain data holder for a reading-history entry: book id, name, poster, word count, chapter name
 * and id, the last position within that chapter and a time string. It shares most fields with the
 * shelf entry but keeps last_pos in place of a chapter total and progress. The isSelect flag is
 * set only through setSelect.
 */
package com.valtemex.hotnovel.bean.book;

public class ReadTrack {
    private Long content_id;
    private String book_name;
    private String poster;
    private int words_num;
    private String chapter_name;
    private int chapter_id;
    /**
     * The constructor does not set isSelect, so new records start unselected.
     */
    private boolean isSelect;
    private String time;
    private int last_pos;

    /**
     * The argument order puts last_pos before time, which differs from the field order. Callers
     * must follow this signature, because both neighbouring int arguments would compile if
     * swapped.
     */
    public ReadTrack(Long content_id, String book_name, String poster, int words_num, String chapter_name, int chapter_id, int last_pos, String time) {
        this.content_id = content_id;
        this.book_name = book_name;
        this.poster = poster;
        this.words_num = words_num;
        this.chapter_name = chapter_name;
        this.chapter_id = chapter_id;
        this.last_pos = last_pos;
        this.time = time;
    }

    /**
     * The no-arg constructor leaves content_id and the strings null, the ints 0 and isSelect
     * false.
     */
    public ReadTrack() {
    }

    public String getBook_name() {
        return book_name;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public Long getContent_id() {
        return content_id;
    }

    public int getLast_pos() {
        return last_pos;
    }

    public String getPoster() {
        return poster;
    }

    public String getTime() {
        return time;
    }

    public int getWords_num() {
        return words_num;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setContent_id(Long content_id) {
        this.content_id = content_id;
    }

    public void setLast_pos(int last_pos) {
        this.last_pos = last_pos;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWords_num(int words_num) {
        this.words_num = words_num;
    }


}
