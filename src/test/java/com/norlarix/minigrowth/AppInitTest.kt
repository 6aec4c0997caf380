/*
 * Checks, under Robolectric, that the App class named in the manifest sets up its libraries at
 * start, and that the sign-in and share helpers reach their callbacks. lastToast runs pending
 * main-thread work, then reads the newest toast's text from its own layout. The first test only
 * reads state left by App's start; the second signs in twice through ShareUtils and shares twice
 * through ShareManager.
 */
package com.norlarix.minigrowth

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.alibaba.android.arouter.facade.service.InterceptorService
import com.alibaba.android.arouter.launcher.ARouter
import com.norlarix.share.ShareLogin
import com.norlarix.share.ShareManager
import com.norlarix.share.ShareModel
import com.norlarix.share.ShareUtils
import com.tencent.bugly.Bugly
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppInitTest {

    private fun lastToast(): String {
        // Toasts may be posted to the main looper; running it first makes the latest one visible.
        shadowOf(Looper.getMainLooper()).idle()
        // The toast uses its own view, whose message sits in R.id.tv_msg.
        return ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_msg).text.toString()
    }

    @Test
    fun appFromTheManifestInitialisesEveryLibrary() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric creates the application class that the manifest names, so App's start has
        // already run.
        assertTrue(app is App)
        assertSame(app, Bugly.applicationContext)
        // no channel is packed into the package here, so the default one is used
        assertEquals("xiaochengzhang", Bugly.getAppChannel())
        assertTrue(UMConfigure.getInitStatus())
        // ARouter's init loaded the route tables: its own interceptor service is found by path
        assertNotNull(ARouter.getInstance().build("/arouter/service/interceptor").navigation() as InterceptorService)
        // ShareManager keeps the application it was started with.
        assertSame(app, ShareManager.instance.application)
    }

    @Test
    fun signInAndShareGoThroughTheShareServiceToTheirCallbacks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val logins = mutableListOf<ShareLogin>()
        val callBack = object : ShareUtils.onGetLoginResultCallBack {
            override fun onGetResult(share: ShareLogin) {
                logins.add(share)
            }

            override fun onCancel() {
            }
        }
        ShareUtils.loginQQ(activity, callBack)
        ShareUtils.loginWX(activity, callBack)
        // No looper is run between the calls and this check, so both callbacks ran inside the
        // login calls.
        assertEquals(2, logins.size)
        assertTrue(logins.all { !it.userID.isNullOrEmpty() && !it.nickname.isNullOrEmpty() })
        // The two sign-ins give different user IDs.
        assertTrue(logins[0].userID != logins[1].userID)

        val page = ShareModel().apply { title = "t"; content = "c"; url = "http://127.0.0.1/p"; iconResId = R.mipmap.ic_launcher }
        ShareManager.shareToWechatMoments(activity, page)
        // A model with a URL and text shares and shows the success toast.
        assertEquals("分享成功", lastToast())
        // no url and no text: nothing to share
        ShareManager.shareToQzone(activity, ShareModel())
        assertTrue(lastToast().startsWith("分享失败"))
    }
}
