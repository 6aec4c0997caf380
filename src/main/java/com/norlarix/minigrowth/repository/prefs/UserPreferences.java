package com.norlarix.minigrowth.repository.prefs;

import android.content.SharedPreferences;

import com.b.a.b_2;
import com.b.a.e_2;
import com.b.a.h;
import com.b.a.j;
import com.b.a.k;
import com.norlarix.minigrowth.repository.account.UserInfo;

import java.util.List;

@h
public interface UserPreferences {

    @j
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

    /**
     * Defaults to true, matching the fallback in SharedUserPreferences.isFirstKefuReplay.
     */
    @e_2(a = "true")
    boolean isFirstKefuReplay();

    void setFirstKefuReplay(boolean value);

    void setGesture(int[] gesture);

    int[] getGesture();

    void setMasterSort(int masterSort);

    /**
     * Keep -1 in step with the fallback in SharedUserPreferences.getMasterSort.
     */
    @e_2(a = "-1")
    int getMasterSort();

    void setArticleFontSize(int level);

    /**
     * Keep 2 in step with the fallback in SharedUserPreferences.getArticleFontSize.
     */
    @e_2(a = "2")
    int getArticleFontSize();

    @k
    void clearSearchHistory();

    void setUserInfo(UserInfo info);

    UserInfo getUserInfo();

    List<String> getSearchHistory();

    void setSearchHistory(List<String> list);

    @b_2
    void clearAll();


}
