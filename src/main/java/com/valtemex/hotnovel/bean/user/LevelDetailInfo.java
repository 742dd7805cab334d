/*
 * Describes one user level: the experience needed to reach it, its reward count and its discount.
 * All four values are plain ints that read 0 when not set.
 */
package com.valtemex.hotnovel.bean.user;

/**
 * One user level with the experience it needs and its benefits.
 */
public class LevelDetailInfo {

    /**
     * The level number; nothing here checks that levels are unique or ordered.
     */
    private int level;
    /**
     * Experience needed for this level; 0 when unset.
     */
    private int experience;
    private int rewards;
    /**
     * A percent.
     */
    private int discount;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getRewards() {
        return rewards;
    }

    public void setRewards(int rewards) {
        this.rewards = rewards;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
