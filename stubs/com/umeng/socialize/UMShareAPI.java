/*
 * Stand-in for Umeng share's UMShareAPI (not served; the QQ and WeChat sign-in services can't be had
 * here). getPlatformInfo answers from its input: a platform with an app id registered in PlatformConfig
 * signs in an account derived from that id and the app's package; one without fails.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String appId = PlatformConfig.appIdOf(platform);
        if (appId == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no app id for " + platform));
            return;
        }
        // No sign-in takes place and iconurl stays empty, unlike Umeng, which returns the
        // platform's account. The uid is a name-based UUID of platform, app id and package, so the
        // same inputs always give the same account.
        String uid = UUID.nameUUIDFromBytes((platform + appId + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", platform.name().toLowerCase() + "_" + uid.substring(0, 8));
        data.put("iconurl", "");
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }
}
