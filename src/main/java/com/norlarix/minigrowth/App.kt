/*
 * Sets up the process's shared services when the application starts: the app context and
 * repository, then routing, then crash reporting with upgrade checks, a second crash and ANR
 * collector, and analytics with social sharing. initLibraries fixes this order, so the context and
 * repository exist before any SDK starts. Both initBugly and initUmeng read the channel that Walle
 * packed into the apk.
 */
package com.norlarix.minigrowth

import android.app.Application

import cn.testin.analysis.data.TestinDataApi
import cn.testin.analysis.data.TestinDataConfig

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ObjectUtils
import com.meituan.android.walle.WalleChannelReader
import com.norlarix.base.AppContext
import com.norlarix.minigrowth.repository.RepositoryManager
import com.norlarix.minigrowth.util.ToastUtil
import com.norlarix.share.ShareManager
import com.tencent.bugly.Bugly
import com.tencent.bugly.BuglyStrategy
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        initLibraries()
    }

    private fun initLibraries() {
        AppContext.init(this, false)
        RepositoryManager.init(this)
        ARouter.init(this)
        initBugly()
        initUmeng()
    }

    private fun initUmeng() {

        // The Walle channel goes in exactly as read, with no fallback, unlike initBugly, which
        // substitutes a default when it is empty.
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            WalleChannelReader.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        // AUTO page mode has Umeng record page views itself, so screens make no manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setLogEnabled(false)
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")

        // Share feedback goes through ToastUtil; ordinary and success messages look the same
        // because both overrides call show.
        ShareManager.instance.init(this, object : ShareManager.UIBehavior {
            override fun showToast(msg: String) {
                ToastUtil.show(msg)
            }

            override fun showOkToast(msg: String) {
                ToastUtil.show(msg)
            }
        })
    }

    private fun initBugly() {
        // These Beta flags are set before Bugly.init, which reads them. initDelay is in
        // milliseconds, so the first upgrade check waits 3 seconds.
        Beta.autoInit = true
        Beta.enableNotification = true
        Beta.largeIconId = R.mipmap.ic_launcher
        Beta.initDelay = 3000
        Beta.autoCheckUpgrade = true
        Beta.canShowApkInfo = true
        Beta.showInterruptedStrategy = true

        val strategy = BuglyStrategy()
        val channel = WalleChannelReader.getChannel(this)
        // fall back to the default channel when none is packed into the apk
        strategy.setAppChannel(if (ObjectUtils.isEmpty(channel)) "xiaochengzhang" else channel)
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false, strategy)

        // Testin collects crashes, ANRs, screenshots and user steps, but not logcat or shake
        // feedback.
        val dataConfig = TestinDataConfig().openShake(false)
                .collectCrash(true)
                .collectANR(true)
                .setScreenshot(true)
                .collectLogCat(false)
                .collectUserSteps(true)
        TestinDataApi.init(applicationContext,"YOUR_TESTIN_APP_KEY",dataConfig)
    }

    /**
     * Public wrapper so code holding an App can register lifecycle callbacks.
     */
    fun registerActivityLifecycleCallback(callbacks: Application.ActivityLifecycleCallbacks) {
        registerActivityLifecycleCallbacks(callbacks)
    }

}
