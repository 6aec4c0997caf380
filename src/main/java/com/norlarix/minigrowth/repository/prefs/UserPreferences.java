/*
 * Declares per-user state (auth token, login flag, view options, gesture, sort and font settings,
 * user info and search history) as Treasure accessors. SharedUserPreferences implements it over
 * one SharedPreferences file with matching defaults.
 */
package com.norlarix.minigrowth.repository.prefs;

import android.content.SharedPreferences;

import com.baoyz.treasure.Clear;
import com.baoyz.treasure.Default;
import com.baoyz.treasure.Preferences;
import com.baoyz.treasure.Raw;
import com.baoyz.treasure.Remove;
import com.norlarix.minigrowth.repository.account.UserInfo;

import java.util.List;

@Preferences
public interface UserPreferences {

    /**
     * SharedUserPreferences returns its backing SharedPreferences from this, not a copy of the
     * values.
     */
    @Raw
    SharedPreferences getPreferences();

    void setToken(String token);

    String getToken();

    void setLastSavePushToken(String token);

    String getLastSavePushToken();

    boolean isLogin();

    void setLogin(boolean value);

    boolean isSkipRecommand();

    void setSkipRecommand(boolean value);

    boolean isShowImageInMobileNetwork();

    void setShowImageInMobileNetwork(boolean value);

    @Default("true")
    boolean isFirstKefuReplay();

    void setFirstKefuReplay(boolean value);

    void setGesture(int[] gesture);

    int[] getGesture();

    void setMasterSort(int masterSort);

    @Default("-1")
    int getMasterSort();

    void setArticleFontSize(int level);

    @Default("2")
    int getArticleFontSize();

    /**
     * In SharedUserPreferences this deletes only the search-history key.
     */
    @Remove
    void clearSearchHistory();

    void setUserInfo(UserInfo info);

    UserInfo getUserInfo();

    List<String> getSearchHistory();

    void setSearchHistory(List<String> list);

    /**
     * Clears every stored key, including the login flag and the token.
     */
    @Clear
    void clearAll();


}
