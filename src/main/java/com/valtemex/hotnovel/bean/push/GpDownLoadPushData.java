/*
 * Carries an app update push payload as three strings, a title, a description and an icon; each is
 * a plain field that stays null when not set.
 */
package com.valtemex.hotnovel.bean.push;

/**
 * The data object of an app update push message (cmd 2002).
 */
public class GpDownLoadPushData {

    private String title;
    private String desc;
    private String icon;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
