/*
 * Registers the Gson converter once when the class loads, then returns Treasure-provided instances
 * of both preference interfaces bound to the application context.
 */
package com.norlarix.minigrowth.repository.prefs;

import com.baoyz.treasure.Treasure;
import com.norlarix.base.AppContext;

public class PreferencesFactory {

    static {

        Treasure.setConverterFactory(new GsonConverterFactory());

    }

    public static UserPreferences getUserPreferences() {
        return Treasure.get(AppContext.getContext(), UserPreferences.class);
    }

    public static AppPreferences getAppPreferences() {
        return Treasure.get(AppContext.getContext(), AppPreferences.class);
    }

}
