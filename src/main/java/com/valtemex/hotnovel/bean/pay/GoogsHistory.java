/*
 * Plain holder for one order row; every field is kept as sent, and there is no logic.
 */
package com.valtemex.hotnovel.bean.pay;

/**
 * One row of the order history.
 */
public class GoogsHistory {

    private String remarks;
    private String statusMsg;
    /**
     * A string, not a number; nothing here parses it.
     */
    private String value;
    /**
     * Seconds since the epoch.
     */
    private int create_time;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Multiply by 1000L, not 1000, to get milliseconds; an int product overflows for any value
     * above 2147483.
     */
    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }
}
