/*
 * Plain holder for one task entry, with getters and setters and no logic; fields stay 0, false or
 * null when a key is missing.
 */
package com.valtemex.hotnovel.bean.operation;

/**
 * One entry of the task centre list.
 */
public class TaskInfo {

    /**
     * Picks the task kind; 51 is the share task that reads p1.
     */
    private int type;
    private String title;
    /**
     * Used as a format pattern by the task list for the timed tasks.
     */
    private String desc;
    private int coin;
    /**
     * times and ctimes are separate ints; nothing here ties one to the other.
     */
    private int times;
    private int ctimes;
    /**
     * Text of the task button; the client also rewrites it locally.
     */
    private String go;
    /**
     * Starts false; its getter is named getIsClaimed rather than isClaimed.
     */
    private boolean isClaimed;
    /**
     * Stored as given.
     */
    private String ttlMsg;
    /**
     * Book id for the share task (type 51).
     */
    private long p1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getCtimes() {
        return ctimes;
    }

    public void setCtimes(int ctimes) {
        this.ctimes = ctimes;
    }

    public String getGo() {
        return go;
    }

    public void setGo(String go) {
        this.go = go;
    }

    public boolean getIsClaimed() {
        return isClaimed;
    }

    public void setIsClaimed(boolean isClaimed) {
        this.isClaimed = isClaimed;
    }

    public String getTtlMsg() {
        return ttlMsg;
    }

    public void setTtlMsg(String ttlMsg) {
        this.ttlMsg = ttlMsg;
    }

    public long getP1() {
        return p1;
    }

    /**
     * A long, so a book id beyond the int range still fits.
     */
    public void setP1(long p1) {
        this.p1 = p1;
    }
}
