/*
 * Names two event strings, one for refreshing user data and one for logout.
 */
package com.valtemex.hotnovel.http.bacic_data;

public class EventConstant {

    //更新个人信息
    public static String refreshUserDataEvent = "refresh_user_data";

    //登出
    public static String logoutEvent = "logout";

}
