/*
 * Implements UserPreferences by hand over one Android SharedPreferences file. Simple values are
 * stored directly, while UserInfo, the search-history list and the gesture array go through the
 * injected Converter.Factory as strings. Every converter-backed method checks for a null factory
 * first and throws NullPointerException instead of touching storage. Writes use apply(), so
 * readers in the same process see a new value at once while the disk write happens later. Defaults
 * in the getters mirror the interface's @Default annotations.
 */
package com.norlarix.minigrowth.repository.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;
import com.norlarix.minigrowth.repository.account.UserInfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class SharedUserPreferences implements UserPreferences {

    private SharedPreferences prefs;

    private SharedPreferences fallbackPrefs;

    private Converter.Factory converterFactory;

    /**
     * Opens the file "userpreferences". The factory may be null, in which case only the
     * converter-backed methods fail.
     */
    public SharedUserPreferences(Context context, Converter.Factory factory) {
        prefs = context.getSharedPreferences("userpreferences", Context.MODE_PRIVATE);
        converterFactory = factory;
    }

    /**
     * Opens a per-uuid file, e.g. uuid "42" gives "userpreferences_42", so each uuid keeps its own
     * token, login flag and history.
     */
    public SharedUserPreferences(Context ctx, Converter.Factory factory, String uuid) {
        converterFactory = factory;
        prefs = ctx.getSharedPreferences("userpreferences_" + uuid, Context.MODE_PRIVATE);
    }

    @Override
    public void setUserInfo(UserInfo info) {
        // Fails at once when no factory was supplied, and nothing is written in that case.
        if (converterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        } else {
            // With the Gson factory this serializes by the object's runtime class, and a null info
            // is stored as the string "null".
            String stringValue = converterFactory.fromType(UserInfo.class).convert(info);

            prefs.edit()
                    .putString("userinfo", stringValue)
                    .apply();
        }
    }

    @Override
    public UserInfo getUserInfo() {
        if (converterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        } else {
            // An absent key yields null, which the Gson converter turns back into a null UserInfo.
            String stringValue = prefs.getString("userinfo", null);
            return (UserInfo) converterFactory.toType(UserInfo.class).convert(stringValue);
        }
    }

    @Override
    public List<String> getSearchHistory() {
        if (converterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        } else {
            // This is null until setSearchHistory has stored a list, or after clearSearchHistory
            // has removed it, and Gson then returns null rather than an empty list.
            String stringValue = prefs.getString("searchhistory", null);
            // Describes List<String> so the converter keeps the element type
            return (List<String>) converterFactory.toType(new ParameterizedType() {
                @Override
                public Type[] getActualTypeArguments() {
                    // There is exactly one type argument, String, so each JSON array element is
                    // read as a String.
                    Type[] arr = new Type[1];
                    arr[0] = String.class;
                    return arr;
                }

                @Override
                public Type getOwnerType() {
                    return null;
                }

                @Override
                public Type getRawType() {
                    return List.class;
                }
            }).convert(stringValue);
        }
    }

    @Override
    public void setSearchHistory(List<String> list) {
        if (converterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        } else {
            // Uses the same List<String> description as getSearchHistory. With
            // GsonConverterFactory the type is ignored and the list is written by its runtime
            // class, e.g. ["tea","soil"].
            String stringValue = converterFactory
                    .fromType(new ParameterizedType() {
                        @Override
                        public Type[] getActualTypeArguments() {
                            Type[] arr = new Type[1];
                            arr[0] = String.class;
                            return arr;
                        }

                        @Override
                        public Type getOwnerType() {
                            return null;
                        }

                        @Override
                        public Type getRawType() {
                            return List.class;
                        }
                    })
                    .convert(list);

            // Replaces the whole stored list, since nothing here appends to or deduplicates the
            // old one.
            prefs.edit()
                    .putString("searchhistory", stringValue)
                    .apply();
        }
    }

    @Override
    public void clearSearchHistory() {
        // Removes only the history key, so the token, the login flag and all other values stay.
        prefs.edit()
                .remove("searchhistory")
                .apply();
    }

    @Override
    public void setToken(String token) {
        prefs.edit()
                .putString("token", token)
                .apply();
    }

    @Override
    public String getToken() {
        // Returns null when no token has been stored, e.g. after clearAll.
        return prefs.getString("token", null);
    }

    @Override
    public void setLastSavePushToken(String token){ prefs.edit().putString("lastsavepushtoken", token).apply(); }

    @Override
    public String getLastSavePushToken(){ return prefs.getString("lastsavepushtoken", null); }

    @Override
    public boolean isLogin() {
        return prefs.getBoolean("login", false);
    }

    @Override
    public void setLogin(boolean value) {
        prefs.edit()
                .putBoolean("login", value)
                .apply();
    }

    @Override
    public boolean isSkipRecommand() {
        return prefs.getBoolean("skiprecommand", false);
    }

    @Override
    public void setSkipRecommand(boolean value) {
        prefs.edit()
                .putBoolean("skiprecommand", value)
                .apply();
    }

    @Override
    public boolean isShowImageInMobileNetwork() {
        return prefs.getBoolean("showimageinmobilenetwork", false);
    }

    @Override
    public void setShowImageInMobileNetwork(boolean value) {
        prefs.edit()
                .putBoolean("showimageinmobilenetwork", value)
                .apply();
    }

    @Override
    public boolean isFirstKefuReplay() {
        // Defaults to true, matching @Default("true") on the interface, unlike the other flags
        // here, which default to false.
        return prefs.getBoolean("firstkefureplay", true);
    }

    @Override
    public void setFirstKefuReplay(boolean value) {
        prefs.edit()
                .putBoolean("firstkefureplay", value)
                .apply();
    }

    @Override
    public void setGesture(int[] gesture) {
        if (converterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        } else {
            // Stored as a JSON array, e.g. {1,4,7} becomes "[1,4,7]".
            String stringValue = converterFactory.fromType(int[].class).convert(gesture);

            prefs.edit()
                    .putString("gesture", stringValue)
                    .apply();

        }
    }

    @Override
    public int[] getGesture() {
        if (converterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        } else {
            String string = prefs.getString("gesture", null);
            // Returns null when no gesture was saved, so the result must be checked before its
            // elements are read.
            return (int[]) converterFactory.toType(int[].class).convert(string);
        }
    }

    @Override
    public void setMasterSort(int masterSort) {
        prefs.edit()
                .putInt("mastersort", masterSort)
                .apply();
    }

    @Override
    public int getMasterSort() {
        // Returns -1 when unset, matching the interface's @Default.
        return prefs.getInt("mastersort", -1);
    }

    @Override
    public void setArticleFontSize(int level) {
        prefs.edit()
                .putInt("articlefontsize", level)
                .apply();
    }

    @Override
    public int getArticleFontSize() {
        // Returns 2 when unset, matching the interface's @Default.
        return prefs.getInt("articlefontsize", 2);
    }

    @Override
    public SharedPreferences getPreferences() {
        // Exposes the backing store itself, so writes made through it bypass the converters and
        // the key names used above.
        return prefs;
    }

    @Override
    public void clearAll() {
        // Wipes every key in this file, including the token, the login flag, the user info and the
        // history.
        prefs.edit().clear().apply();
    }

}
