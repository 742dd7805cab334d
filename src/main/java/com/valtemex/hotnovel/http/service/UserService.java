/*
 * Keeps one cached UserInfo, loaded lazily from the JSON stored under LoginAPI.userDataKey. Login,
 * token, pid and daily check-in answers are all read from it.
 */
package com.valtemex.hotnovel.http.service;

import android.text.TextUtils;

import com.valtemex.android.basics.service.app.context.BaseSingleInstanceService;
import app.util.JsonUtil;
import com.valtemex.common.utils.fileandsp.AppPersistRepository;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.http.api.user.LoginAPI;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserService extends BaseSingleInstanceService {
    private UserInfo userInfo;

    @Override
    protected void onCreate() {
        super.onCreate();
        // Fills the cache early because getLtk and getPid read the field directly and never load
        // it themselves.
        userInfo = getUserInfo();
    }

    public String getLtk() {
        return userInfo == null ? null : userInfo.getLtk();
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // If nothing is stored, or parsing yields null, the field stays null and the next call
            // reads storage again.
            userInfo = JsonUtil.fromJson(AppPersistRepository.getInstance().getString(LoginAPI.userDataKey), UserInfo.class);
        }
        return userInfo;
    }

    public int getPid() {
        return userInfo == null ? 0 : userInfo.getPid();
    }

    public boolean isCheckedInToday() {
        UserInfo userInfo = getUserInfo();
        boolean ifChecked;
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.getCheckInTime())) return false;

            String checkInTime = userInfo.getCheckInTime();
            String todayTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // Comparing yyyy-MM-dd strings letter by letter follows calendar order, so a stored
            // value equal to or after today's string counts as checked. A value with a time after
            // today's date also counts, because today's string is its prefix.
            ifChecked = todayTime.compareTo(checkInTime) <= 0;
        } else {
            ifChecked = false;
        }
        return ifChecked;
    }

    public boolean isLoggedIn() {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) return false;

        String ltk = userInfo.getLtk();
        return !TextUtils.isEmpty(ltk);
    }

    public void setUserInfo(UserInfo userInfo) {
        // Replaces only the in-memory cache and does not persist anything.
        this.userInfo = userInfo;
    }
}
