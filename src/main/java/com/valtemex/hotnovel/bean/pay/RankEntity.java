/*
 * Holds a list of givers, each with a nickname, an icon and a coin total; it has no logic or
 * ordering of its own.
 */
package com.valtemex.hotnovel.bean.pay;

import java.util.List;

/**
 * Gift ranking of a book.
 */
public class RankEntity {

    /**
     * Null when the key is missing; the order is whatever order the list was given in.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One giver and the coins given.
     */
    public static class DataBean {
        private String nickname;
        private String icon;
        /**
         * An int, 0 when the key is absent.
         */
        private int coins;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }
    }
}
