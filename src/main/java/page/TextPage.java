/*
 * A plain holder filled by the code that lays chapters out. Nothing here computes lines, height or
 * fullPage, so each holds whatever was set last.
 */
package page;

import java.util.List;

/**
 * One page of a chapter: the lines drawn on it, how many of them belong to the chapter title, its
 * height, and where it sits (chapter id and page index within the chapter).
 */
public class TextPage {
    private List<String> lines;
    private int titleLineCount;
    private boolean fullPage;
    private long contentId;
    /**
     * chapterId and index together place the page; both are 0 until set.
     */
    private int chapterId;
    private float height;
    private int index;

    public List<String> getLines() {
        return lines;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    public int getTitleLineCount() {
        return titleLineCount;
    }

    public void setTitleLineCount(int titleLineCount) {
        this.titleLineCount = titleLineCount;
    }

    public boolean isFullPage() {
        return fullPage;
    }

    public void setFullPage(boolean fullPage) {
        this.fullPage = fullPage;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * False both when lines was never set and when it is an empty list, so a page built without
     * text counts as empty.
     */
    public boolean hasContent() {
        return lines != null && !lines.isEmpty();
    }
}
