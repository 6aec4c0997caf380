/*
 * A single ShareManager holds the Application and the UIBehavior that init sets. The companion's
 * shareTo functions pick a platform and call share. share builds a ShareAction whose listener
 * turns success, error and cancel into toasts on the behavior, then attaches either plain text or
 * a web link with a thumbnail. Before init, behavior is null, so outcomes show no toast, and
 * reading application throws because it is lateinit.
 */
package com.norlarix.share

import android.app.Activity
import android.app.Application
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * Shares a ShareModel to WeChat, WeChat Moments, QQ or Qzone and tells the outcome through the
 * UIBehavior given to init.
 */
class ShareManager private constructor() {
    lateinit var application: Application
        private set
    private var behavior: UIBehavior? = null

    fun init(application: Application, behavior: UIBehavior) {
        this.application = application
        this.behavior = behavior
    }

    interface UIBehavior {
        fun showToast(msg: String)

        fun showOkToast(msg: String)
    }

    private fun share(activity: Activity, platform: SHARE_MEDIA, model: ShareModel) {
        val action = ShareAction(activity).setPlatform(platform).setCallback(object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA) {
            }

            override fun onResult(platform: SHARE_MEDIA) {
                behavior?.showOkToast("分享成功")
            }

            override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
                // When the throwable or its message is null, the toast ends with an empty reason.
                behavior?.showToast("分享失败：${t?.message ?: ""}")
            }

            override fun onCancel(platform: SHARE_MEDIA) {
                behavior?.showToast("分享已取消")
            }
        })
        val url = model.url
        // A null or empty url sends singleText alone, and title, content and both image fields are
        // ignored.
        if (url.isNullOrEmpty()) {
            action.withText(model.singleText)
        } else {
            val web = UMWeb(url)
            web.setTitle(model.title)
            web.setDescription(model.content)
            val imageUrl = model.imageUrl
            // The thumbnail comes from imageUrl when it is non-empty; otherwise it comes from the
            // iconResId resource.
            web.setThumb(if (imageUrl.isNullOrEmpty()) UMImage(activity, model.iconResId) else UMImage(activity, imageUrl))
            action.withMedia(web)
        }
        action.share()
    }

    companion object {
        val instance = ShareManager()

        /**
         * Internal so that ShareUtils shows its login errors through the same behavior.
         */
        internal fun behavior(): UIBehavior? = instance.behavior

        fun shareToWechat(activity: Activity, model: ShareModel) = instance.share(activity, SHARE_MEDIA.WEIXIN, model)

        fun shareToWechatMoments(activity: Activity, model: ShareModel) = instance.share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, model)

        fun shareToQQ(activity: Activity, model: ShareModel) = instance.share(activity, SHARE_MEDIA.QQ, model)

        fun shareToQzone(activity: Activity, model: ShareModel) = instance.share(activity, SHARE_MEDIA.QZONE, model)
    }
}
