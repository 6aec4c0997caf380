package com.norlarix.minigrowth.repository.prefs;

import com.b.a.e_2;
import com.b.a.h;

@h
public interface AppPreferences {


    void setBaseUrl(String baseUrl);

    /**
     * The same default URL is hard-coded in SharedAppPreferences.getBaseUrl; change both together
     * or the two fallbacks disagree.
     */
    @e_2(a = "https://app.example/mgr/api/")
    String getBaseUrl();

    void setUuid(String uuid);

    String getUuid();

    void setPushToken(String token);

    String getPushToken();

    void setAutoDensity(boolean value);

    @e_2(a = "false")
    boolean isAutoDensity();

    String getLoginInputPhone();

    void setLoginInputPhone(String phone);

    /**
     * Defaults to true, matching the fallback in SharedAppPreferences.isShowGuide.
     */
    @e_2(a = "true")
    boolean isShowGuide();

    void setShowGuide(boolean value);

    boolean isRelogin();

    void setRelogin(boolean value);


}
