/*
 * Runs a UMShareAPI platform-info request for QQ or WeChat and reduces the outcome to one
 * callback: onGetResult with a ShareLogin on completion, or onCancel on error or cancellation.
 */
package com.norlarix.share

import android.app.Activity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Third-party sign-in: the platform's account comes back as a ShareLogin.
 */
object ShareUtils {

    fun loginQQ(activity: Activity, callBack: onGetLoginResultCallBack) = login(activity, SHARE_MEDIA.QQ, callBack)

    fun loginWX(activity: Activity, callBack: onGetLoginResultCallBack) = login(activity, SHARE_MEDIA.WEIXIN, callBack)

    private fun login(activity: Activity, platform: SHARE_MEDIA, callBack: onGetLoginResultCallBack) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {
            }

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                // Reads the name, uid and iconurl keys from the returned map; a missing key leaves
                // that ShareLogin field null.
                callBack.onGetResult(ShareLogin(data["name"], data["uid"], data["iconurl"]))
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable?) {
                // The toast appears only after ShareManager.init has set a behavior. Callers get
                // onCancel either way, so to them a failure looks the same as a cancel.
                ShareManager.behavior()?.showToast("登录失败：${t?.message ?: ""}")
                callBack.onCancel()
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                callBack.onCancel()
            }
        })
    }

    interface onGetLoginResultCallBack {
        fun onGetResult(share: ShareLogin)

        fun onCancel()
    }
}
