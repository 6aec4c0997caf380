package com.norlarix.minigrowth.repository.prefs;

import com.b.a.m;
import com.norlarix.base.AppContext;

public class PreferencesFactory {

    static {

        m.a(new GsonConverterFactory());

    }

    public static UserPreferences getUserPreferences() {
        return m.a(AppContext.getContext(), UserPreferences.class);
    }

    public static AppPreferences getAppPreferences() {
        return m.a(AppContext.getContext(), AppPreferences.class);
    }

}
