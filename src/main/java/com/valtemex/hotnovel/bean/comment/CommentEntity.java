/*
 * Nested data holders for a page of comments. The page holds a list of comments, each with an
 * author and a list of replies, and each reply has its own author. Comment authors and reply
 * authors are two separate UserBean classes with identical fields, so one cannot be assigned to
 * the other. There is no logic, and absent keys leave nulls.
 */
package com.valtemex.hotnovel.bean.comment;

import java.util.List;

/**
 * A page of comments.
 */
public class CommentEntity {

    /**
     * Null when the page has no data key, so check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One comment with its replies.
     */
    public static class DataBean {
        /**
         * A long, 0 until set.
         */
        private long id;
        private String body;
        /**
         * Kept as the raw string; nothing here parses it.
         */
        private String create_time;
        private UserBean user;
        /**
         * The replies list may be null as well as empty.
         */
        private List<SubBean> sub;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * Returns DataBean.UserBean, not the SubBean class of the same name.
         */
        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        public void setSub(List<SubBean> sub) {
            this.sub = sub;
        }

        /**
         * Author of a comment.
         */
        public static class UserBean {
            /**
             * The icon is stored as given, with no validation.
             */
            private String icon;
            private String nickname;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

        /**
         * A reply to a comment.
         */
        public static class SubBean {
            private String body;
            private String create_time;
            /**
             * Typed SubBean.UserBean, not DataBean.UserBean; converting between them means copying
             * field by field.
             */
            private UserBean user;

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            /**
             * Author of a reply.
             */
            public static class UserBean {
                /**
                 * Has the same fields as the comment author's class, but is a distinct type.
                 */
                private String icon;
                private String nickname;

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }
            }
        }
    }
}
