/*
 * Stand-in for Umeng share's ShareAction (not served; the WeChat and QQ clients can't be had here).
 * share() reports to the callback: an error when the platform has no app id in PlatformConfig or there
 * is nothing to share, else a result.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Answers at once on the calling thread and opens no client, and the activity is ignored,
     * unlike Umeng, which hands the share to the platform's app.
     */
    public void share() {
        listener.onStart(platform);
        if (PlatformConfig.appIdOf(platform) == null) {
            listener.onError(platform, new IllegalStateException("no app id for " + platform));
        } else if ((text == null || text.isEmpty()) && web == null) {
            listener.onError(platform, new IllegalArgumentException("nothing to share"));
        } else {
            listener.onResult(platform);
        }
    }
}
