/*
 * Base class for tasks on the level screen: each instance fixes its title and description in the
 * constructor, and a subclass supplies task() with the action for that task.
 */
package com.valtemex.hotnovel.bean.user;

/**
 * A task shown on the level screen; what tapping it does is given by task().
 */
public abstract class LevelTaskInfo {

    private String title;
    private String desc;

    /**
     * There are no setters, so both strings keep the values given here for the object's lifetime.
     */
    public LevelTaskInfo(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public abstract void task();
}
