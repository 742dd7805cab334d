/*
 * Plain data holder for one shelf entry: book id, name, poster, word count, current chapter name
 * and id, chapter total, progress, a time string and two int flags. A full constructor or the
 * setters fill it. The isSelect flag is separate from the stored data and is set only by
 * setSelect.
 */
package com.valtemex.hotnovel.bean.book;

public class Bookbrack {

    /**
     * content_id is a boxed Long, so it stays null when the no-arg constructor is used, while the
     * int fields fall back to 0.
     */
    private Long content_id;
    private String book_name;
    private String poster;
    private int words_num;
    private String chapter_name;
    private int chapter_id;
    private int chapterCount;
    private int progress;
    private String time;
    /**
     * The full constructor leaves isSelect out, so every new instance starts unselected.
     */
    private boolean isSelect;
    private int has_mp3;
    private int is_free;

    /**
     * The no-arg constructor leaves the Long and String fields null, the int fields 0 and isSelect
     * false.
     */
    public Bookbrack() {
    }

    /**
     * Arguments are stored as given, with no range or null checks. progress and chapterCount are
     * independent values, and nothing here ties one to the other.
     */
    public Bookbrack(Long content_id, String book_name, String poster,
            int words_num, String chapter_name, int chapter_id, int chapterCount,
            int progress, String time, int has_mp3, int is_free) {
        this.content_id = content_id;
        this.book_name = book_name;
        this.poster = poster;
        this.words_num = words_num;
        this.chapter_name = chapter_name;
        this.chapter_id = chapter_id;
        this.chapterCount = chapterCount;
        this.progress = progress;
        this.time = time;
        this.has_mp3 = has_mp3;
        this.is_free = is_free;
    }

    public String getBook_name() {
        return book_name;
    }

    public int getChapterCount() {
        return chapterCount;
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

    public int getHas_mp3() {
        return has_mp3;
    }

    public int getIs_free() {
        return is_free;
    }

    public String getPoster() {
        return poster;
    }

    public int getProgress() {
        return progress;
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

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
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

    public void setHas_mp3(int has_mp3) {
        this.has_mp3 = has_mp3;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWords_num(int words_num) {
        this.words_num = words_num;
    }


}
