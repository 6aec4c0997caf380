/*
 * A process-wide singleton that keeps account state in UserPreferences: the token, the user info,
 * a login flag and a skip-recommendation flag. Full login first wipes the stored data, while guest
 * login overwrites only selected fields. Whether the user counts as logged in comes from both the
 * token and the skip flag.
 */
package com.norlarix.minigrowth.repository.account;

import android.support.annotation.NonNull;

import com.norlarix.minigrowth.repository.prefs.PreferencesFactory;
import com.norlarix.minigrowth.repository.prefs.UserPreferences;

/**
 * <p><strong>功能描述</strong>：账户管理功能</p>
 */
@SuppressWarnings("WeakerAccess")
public class AccountManager {

    /**
     * Created eagerly when the class loads, which also fetches the preferences object at that
     * time.
     */
    private static AccountManager instance = new AccountManager();

    private final UserPreferences storage = PreferencesFactory.getUserPreferences();

    public static AccountManager getInstance() {
        return instance;
    }

    @NonNull
    public UserPreferences getStorage() {
        return storage;
    }

    public UserInfo getUserInfo() {
        return storage.getUserInfo();
    }

    public void setUserInfo(UserInfo userInfo) {
        storage.setUserInfo(userInfo);
    }

    /**
     * 登录成功之后调用此方法
     */
    public void login(UserInfo userInfo) {
        // The wipe comes first so that data from a previous session does not survive, and the new
        // values are written after it; loginAsGuest does not wipe.
        storage.clearAll();
        storage.setToken(userInfo.getToken());
        setUserInfo(userInfo);
        storage.setLogin(true);
        storage.setSkipRecommand(true);
    }

    public void loginAsGuest(UserInfo userInfo) {
        storage.setToken(userInfo.getToken());
        setUserInfo(userInfo);
        storage.setLogin(false);
        storage.setSkipRecommand(false);
        // Guest login clears the saved push token, so it will be treated as unsaved afterwards.
        storage.setLastSavePushToken(null);
    }

    public void updateUserInfo(UserInfo userInfo) {
        storage.setToken(userInfo.getToken());
        setUserInfo(userInfo);
    }

    public void setIds(int[] id) {
        storage.setGesture(id);
    }

    public boolean isVerified() {
        // Reads only the login flag: full login sets it to true and guest login sets it to false.
        return storage.isLogin();
    }

    public boolean hasToken() {
        return getToken() != null;
    }

    /**
     * 登出之后调用此方法
     */
    public void clear() {
        storage.clearAll();
    }

    public String getToken() {
        return storage.getToken();
    }

    public int[] getIds() {
        return storage.getGesture();
    }

    public boolean isLoggedIn() {
        // A guest has a token but its skip flag is false, so a guest counts as not logged in even
        // though hasToken is true.
        return hasToken() && storage.isSkipRecommand();
    }
}
