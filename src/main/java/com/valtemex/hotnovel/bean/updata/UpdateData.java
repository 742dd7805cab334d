/*
 * UpdateData holds one server configuration record: version numbers and update flags, download and
 * page links, integer switches and counters, and several raw JSON strings, each behind a plain
 * getter and setter. Nested ActivityBean carries its own page link, icons and title, and ShareBean
 * groups the fields of a shareable book entry. Neither nested class validates or converts
 * anything. The object has no behaviour, so every rule about how these values are read lives with
 * the callers.
 */
package com.valtemex.hotnovel.bean.updata;

import java.util.List;

public class UpdateData {

    /**
     * newVersion and minVersion are plain ints. Nothing here compares them or ties them to update
     * or forceUpdate, which are set on their own.
     */
    private int newVersion;
    private int minVersion;
    private boolean update;
    private boolean forceUpdate;
    /**
     * Two separate download links are kept, and no method here picks between them.
     */
    private String gpApkUrl;
    private String hwApkUrl;
    private String updateDescription;
    /**
     * pageUrl, icon and title at this level are separate from the fields of the same names in
     * ActivityBean, so setting one never changes the other.
     */
    private String pageUrl;
    private String icon;
    private String title;
    private ActivityBean activity;
    private int showTab;
    /**
     * readTime and isReadTime are two separate ints, and nothing here makes one depend on the
     * other.
     */
    private int readTime;
    /**
     * The is-prefixed switches are stored as int rather than boolean. Any value passes through
     * unchecked, and a value that was never set reads as 0.
     */
    private int isReadTime;
    private int payType;
    private int isCheckIn;
    private int isDisRecharge;
    private int atListSwitch;
    private int sGuide;
    /**
     * json, share_json and start_json are kept as unparsed strings that default to null, so
     * decoding them is left to callers.
     */
    private String json;
    private int isShowTab;
    private int recTimes;//推荐后展示次数
    private String share_json;//分享内容
    private String start_json;//首页加载数据
    private int axDelay;
    private int isSearch;
    private int boxAdTimes;//宝箱广告次数
    private int isBoxAct;//是否参加宝箱活动

    public int getNewVersion() {
        return newVersion;
    }

    public int getAtListSwitch() {
        return atListSwitch;
    }

    public void setAtListSwitch(int atListSwitch) {
        this.atListSwitch = atListSwitch;
    }

    /**
     * The accessors keep the field's lowercase s, giving getsGuide and setsGuide rather than
     * getSGuide.
     */
    public int getsGuide() {
        return sGuide;
    }

    public void setsGuide(int sGuide) {
        this.sGuide = sGuide;
    }

    public void setNewVersion(int newVersion) {
        this.newVersion = newVersion;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getGpApkUrl() {
        return gpApkUrl;
    }

    public void setGpApkUrl(String gpApkUrl) {
        this.gpApkUrl = gpApkUrl;
    }

    public String getHwApkUrl() {
        return hwApkUrl;
    }

    public void setHwApkUrl(String hwApkUrl) {
        this.hwApkUrl = hwApkUrl;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public int getShowTab() {
        return showTab;
    }

    public void setShowTab(int showTab) {
        this.showTab = showTab;
    }

    public int getReadTime() {
        return readTime;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getIsCheckIn() {
        return isCheckIn;
    }

    public void setIsCheckIn(int isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    public int getIsDisRecharge() {
        return isDisRecharge;
    }

    public void setIsDisRecharge(int isDisRecharge) {
        this.isDisRecharge = isDisRecharge;
    }

    public int getIsReadTime() {
        return isReadTime;
    }

    public void setIsReadTime(int isReadTime) {
        this.isReadTime = isReadTime;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getIsShowTab() {
        return isShowTab;
    }

    public void setIsShowTab(int isShowTab) {
        this.isShowTab = isShowTab;
    }

    public int getRecTimes() {
        return recTimes;
    }

    public void setRecTimes(int recTimes) {
        this.recTimes = recTimes;
    }

    /**
     * The accessors keep the underscores too, so getShare_json and getStart_json mirror their
     * fields exactly.
     */
    public String getShare_json() {
        return share_json;
    }

    public void setShare_json(String share_json) {
        this.share_json = share_json;
    }

    public String getStart_json() {
        return start_json;
    }

    public void setStart_json(String start_json) {
        this.start_json = start_json;
    }

    public int getAxDelay() {
        return axDelay;
    }

    public void setAxDelay(int axDelay) {
        this.axDelay = axDelay;
    }

    public int getIsSearch() {
        return isSearch;
    }

    public void setIsSearch(int isSearch) {
        this.isSearch = isSearch;
    }

    public int getBoxAdTimes() {
        return boxAdTimes;
    }

    public void setBoxAdTimes(int boxAdTimes) {
        this.boxAdTimes = boxAdTimes;
    }

    public int getIsBoxAct() {
        return isBoxAct;
    }

    public void setIsBoxAct(int isBoxAct) {
        this.isBoxAct = isBoxAct;
    }

    /**
     * A nested holder with no link to the outer object's own fields. getActivity returns null
     * until setActivity is called.
     */
    public static class ActivityBean {
        private String pageUrl;
        private String icon;
        /**
         * sicon sits beside icon as a second, independent string.
         */
        private String sicon;
        private String title;

        public String getPageUrl() {
            return pageUrl;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSicon() {
            return sicon;
        }

        public void setSicon(String sicon) {
            this.sicon = sicon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    /**
     * No field of UpdateData has this type, so filling an UpdateData never fills a ShareBean.
     */
    public static class ShareBean {

        /**
         * id is a long, unlike the int counters in the outer class, so it accepts values beyond
         * the 32-bit range.
         */
        private long id;
        private String name;
        private String author;
        private String cover;
        private String msg;
        private String link;
        /**
         * icon_list is returned as the very list that was set, so edits made through the getter
         * change this object's state.
         */
        private List<String> icon_list;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public List<String> getIcon_list() {
            return icon_list;
        }

        public void setIcon_list(List<String> icon_list) {
            this.icon_list = icon_list;
        }
    }
}
