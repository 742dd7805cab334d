/*
 * Keeps no user state of its own. Each call fetches ServiceContext.getUserService() and reads it,
 * so the answers follow whatever that service holds at that moment, and the aliases give the same
 * results under other names.
 */
package api;

import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.http.instancecontext.ServiceContext;

/**
 * The logged-in user as the screens ask for it, over UserService. The user's id on the server is
 * its ltk, so getUserId, getUid, getToken and getLtk all return it.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return ServiceContext.getUserService().isLoggedIn();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public UserInfo getUserInfo() {
        return ServiceContext.getUserService().getUserInfo();
    }

    public UserInfo getUser() {
        return getUserInfo();
    }

    public void setUserInfo(UserInfo userInfo) {
        // Written through to UserService, so getUserInfo and getUser then return whatever that
        // service gives back.
        ServiceContext.getUserService().setUserInfo(userInfo);
    }

    public String getLtk() {
        return ServiceContext.getUserService().getLtk();
    }

    public String getToken() {
        return getLtk();
    }

    public String getUserId() {
        return getLtk();
    }

    public String getUid() {
        return getLtk();
    }

    public boolean isCheckedIn() {
        return ServiceContext.getUserService().isCheckedInToday();
    }
}
