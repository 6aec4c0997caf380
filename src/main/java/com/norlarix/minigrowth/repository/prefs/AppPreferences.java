/*
 * Declares app-wide settings (service base URL, uuid, push token, density flag, remembered login
 * phone, guide flag and relogin flag) as getter/setter pairs. SharedAppPreferences implements the
 * same contract with matching defaults.
 */
package com.norlarix.minigrowth.repository.prefs;

import com.baoyz.treasure.Default;
import com.baoyz.treasure.Preferences;

@Preferences
public interface AppPreferences {


    void setBaseUrl(String baseUrl);

    @Default("https://app.example/mgr/api/")
    String getBaseUrl();

    void setUuid(String uuid);

    String getUuid();

    void setPushToken(String token);

    String getPushToken();

    void setAutoDensity(boolean value);

    @Default("false")
    boolean isAutoDensity();

    String getLoginInputPhone();

    void setLoginInputPhone(String phone);

    @Default("true")
    boolean isShowGuide();

    void setShowGuide(boolean value);

    boolean isRelogin();

    void setRelogin(boolean value);


}
