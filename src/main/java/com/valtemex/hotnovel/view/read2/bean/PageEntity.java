/*
 * Holds one laid-out page of a chapter for the reader: the chapter it belongs to, where its text
 * starts, its lines, the height they fill and its place among the chapter's pages, plus selection
 * and visibility flags.
 */
package com.valtemex.hotnovel.view.read2.bean;

import java.util.List;

public class PageEntity {

    private long chapterId;
    /**
     * Together with chapterId, this locates where the page's text begins in the chapter's text.
     */
    private long offset;//段起始位置
    /**
     * Each string is one display line, in order; the list is stored as given, not copied.
     */
    private List<String> lines;//段中的每行数据
    private float height;//当前页面占用高度
    private int pageIndex;//当前页在章节中的位置
    private boolean selected;
    /**
     * Starts as true, so a page counts as shown until setVisible(false) is called.
     */
    private boolean visible = true;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getOffset() {
        return offset;
    }

    public float getHeight() {
        return height;
    }

    public List<String> getLines() {
        return lines;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
