/*
 * Holds the string names of two app-wide actions: refreshing user data and logging out.
 */
package app.api;

public class AppActions {
    public static String refreshUserDataAction = "refresh_user_data";
    public static String logoutAction = "logout";

}
