/*
 * UserInfo holds a user's profile and account values behind plain getters and setters, which store
 * and return them with no checks or conversion.
 */
package com.valtemex.hotnovel.bean.user;

public class UserInfo {
    private String user_name;
    private String icon;
    /**
     * sex and loginType are raw ints. Any value is accepted, and a field that was never set reads
     * as 0.
     */
    private int sex;
    /**
     * bir and checkInTime are plain strings, so no date format is enforced here.
     */
    private String bir;
    /**
     * balance is an int with no bound enforced, and setBalance accepts any value, negatives
     * included.
     */
    private int balance;
    /**
     * ltk is null until setLtk is called.
     */
    private String ltk;
    private String checkInTime;
    private int loginType;

    public UserInfo(int balance, String bir, String checkInTime, String icon) {
    }

    public UserInfo() {
    }

    public String getPhone_num() {
        return "";
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBir() {
        return bir;
    }

    public void setBir(String bir) {
        this.bir = bir;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getPid() {
        return 666;
    }

    public String getLtk() {
        return ltk;
    }

    public void setLtk(String ltk) {
        this.ltk = ltk;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
