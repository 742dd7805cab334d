/*
 * Holds a share ranking as parsed into two lists: ids of shareable items and ranked users, each
 * user with a nickname, an icon and a friend count. Both lists are plain fields with no defaults,
 * so either stays null when never set.
 */
package com.valtemex.hotnovel.bean.pay;

import java.util.List;

/**
 * Share ranking of a book, with the ids of the books that can be shared.
 */
public class ShareRankEntity {

    /**
     * Boxed Long ids; null until set, so code that iterates the list checks for null first.
     */
    private List<Long> shareIds;
    private List<DataBean> data;

    public List<Long> getShareIds() {
        return shareIds;
    }

    public void setShareIds(List<Long> shareIds) {
        this.shareIds = shareIds;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One user and the number of friends invited.
     */
    public static class DataBean {
        private String nickname;
        private String icon;
        /**
         * The underscore name is kept as it stands and its getter and setter mirror it; as an int
         * it reads 0 when never set.
         */
        private int friend_num;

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

        public int getFriend_num() {
            return friend_num;
        }

        public void setFriend_num(int friend_num) {
            this.friend_num = friend_num;
        }
    }
}
