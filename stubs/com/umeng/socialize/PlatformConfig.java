/*
 * Stand-in for Umeng share's PlatformConfig (com.umeng.socialize, not served): keeps the app ids the
 * app registers per platform, which the ShareAction and UMShareAPI stand-ins require.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String> APP_IDS = new EnumMap<>(SHARE_MEDIA.class);

    /**
     * The secret is dropped and only the id is kept, while Umeng keeps both.
     */
    public static void setWeixin(String appId, String appSecret) {
        APP_IDS.put(SHARE_MEDIA.WEIXIN, appId);
        APP_IDS.put(SHARE_MEDIA.WEIXIN_CIRCLE, appId);
    }

    public static void setQQZone(String appId, String appKey) {
        APP_IDS.put(SHARE_MEDIA.QQ, appId);
        APP_IDS.put(SHARE_MEDIA.QZONE, appId);
    }

    static String appIdOf(SHARE_MEDIA platform) {
        return APP_IDS.get(platform);
    }
}
