/*
 * Implements AppPreferences by hand over an Android SharedPreferences file, with one lowercase key
 * per property and defaults that match the interface's @Default values. Each setter writes with
 * apply(), so the in-memory value changes at once and the disk write happens later.
 */
package com.norlarix.minigrowth.repository.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;

public class SharedAppPreferences implements AppPreferences {

    private SharedPreferences prefs;

    private SharedPreferences fallbackPrefs;

    private Converter.Factory converterFactory;

    /**
     * Opens the file named "apppreferences", which never collides with the per-uuid files the
     * other constructor opens.
     */
    public SharedAppPreferences(Context context, Converter.Factory factory) {
        prefs = context.getSharedPreferences("apppreferences", Context.MODE_PRIVATE);
        converterFactory = factory;
    }

    /**
     * Opens a separate file for each uuid, e.g. uuid "42" gives "apppreferences_42", so values
     * written through one instance are not seen by an instance with a different uuid.
     */
    public SharedAppPreferences(Context ctx, Converter.Factory factory, String uuid) {
        converterFactory = factory;
        prefs = ctx.getSharedPreferences("apppreferences_" + uuid, Context.MODE_PRIVATE);
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        prefs.edit()
                .putString("baseurl", baseUrl)
                .apply();
    }


    @Override
    public String getBaseUrl() {
        // Falls back to the same base URL as the interface's @Default when nothing has been
        // stored.
        return prefs.getString("baseurl", "https://app.example/mgr/api/");
    }

    @Override
    public void setUuid(String uuid) {
        prefs.edit()
                .putString("uuid", uuid)
                .apply();
    }

    @Override
    public String getUuid() {
        // Returns null until setUuid has run on this file.
        return prefs.getString("uuid", null);
    }

    @Override
    public void setPushToken(String token) {
        prefs.edit()
                .putString("pushtoken", token)
                .apply();
    }

    @Override
    public String getPushToken() {
        return prefs.getString("pushtoken", null);
    }

    @Override
    public boolean isAutoDensity() {
        return prefs.getBoolean("autodensity", false);
    }

    @Override
    public void setAutoDensity(boolean value) {
        prefs.edit()
                .putBoolean("autodensity", value)
                .apply();
    }

    @Override
    public String getLoginInputPhone() {
        return prefs.getString("logininputphone", null);
    }

    @Override
    public void setLoginInputPhone(String phone) {
        prefs.edit()
                .putString("logininputphone", phone)
                .apply();
    }

    @Override
    public boolean isShowGuide() {
        // Defaults to true, so the guide shows until setShowGuide(false) is stored.
        return prefs.getBoolean("showguide", true);
    }

    @Override
    public void setShowGuide(boolean value) {
        prefs.edit()
                .putBoolean("showguide", value)
                .apply();
    }

    @Override
    public boolean isRelogin() {
        return prefs.getBoolean("relogin", false);
    }

    @Override
    public void setRelogin(boolean value) {
        prefs.edit()
                .putBoolean("relogin", value)
                .apply();
    }

}
