/*
 * Checks two settings flows against the account on the server: the mobile-data upload switch, and
 * binding a phone number with the code sent to it. Each test signs up, opens SetActivity through
 * its ARouter route, and reaches the sub-screen by clicking its row. Every result is checked in
 * AccountManager's local userInfo and in getUserInfo from the server, so the two copies must
 * agree.
 */
package com.norlarix.minigrowth.mine

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.Screens.open
import com.norlarix.minigrowth.mine.Screens.startedFrom
import com.norlarix.minigrowth.mine.activity.set.SetAccountVideoActivity
import com.norlarix.minigrowth.mine.activity.set.SetActivity
import com.norlarix.minigrowth.mine.activity.set.SetPhoneActivity
import com.norlarix.minigrowth.mine.activity.set.SetPhoneAuthCodeActivity
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.CloudTesting.await
import com.norlarix.minigrowth.repository.cloud.CloudTesting.waitFor
import com.norlarix.minigrowth.repository.service.UploadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.norlarix.stub.server.AppServer

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @After
    fun close() = Screens.close()

    @Test
    fun theMobileDataUploadSwitchIsStoredOnTheServerAndLocally() {
        CloudTesting.start()
        CloudTesting.signUp()
        Screens.routeFromThisApplication()
        // the mine tab's settings icon
        ARouter.getInstance().build("/set/set").navigation()
        val settings = open(SetActivity::class.java, startedFrom(null))
        settings.findViewById<View>(R.id.item_video).performClick()
        val screen = open(SetAccountVideoActivity::class.java, startedFrom(settings))

        val switch = screen.findViewById<CompoundButton>(R.id.switch_4g)
        // A new account starts with the switch off.
        assertFalse(switch.isChecked)
        switch.performClick()
        // First waits for the local copy to read "T", then confirms that the server stored the
        // same value.
        waitFor { AccountManager.getInstance().userInfo.autoUpload == "T" }
        assertEquals("T", await(UserRepository.getInstance().getUserInfo()).single().data.autoUpload)
        // and the upload starts
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
        assertTrue(started.any { it.component!!.className == UploadService::class.java.name })

        // turned off offline, the switch goes back on and the setting stays as it was
        CloudTesting.offline {
            switch.performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "加载失败，请检查网络连接" && switch.isChecked }
        }
        // The failed click changed neither copy.
        assertEquals("T", AccountManager.getInstance().userInfo.autoUpload)
        assertEquals("T", await(UserRepository.getInstance().getUserInfo()).single().data.autoUpload)
    }

    @Test
    fun aPhoneNumberIsBoundWithTheCodeSentToIt() {
        CloudTesting.start()
        CloudTesting.signUp()
        Screens.routeFromThisApplication()
        ARouter.getInstance().build("/set/set").navigation()
        val settings = open(SetActivity::class.java, startedFrom(null))
        val users = UserRepository.getInstance()
        fun mobiles() = listOf(AccountManager.getInstance().userInfo.mobile, await(users.getUserInfo()).single().data.mobile)
        fun refused(message: String) = waitFor { ShadowToast.getTextOfLatestToast() == message }
        // 绑定手机号 → the number → 下一步 → 获取验证码 → the code → 确定
        fun bind(number: String, code: (String?) -> String): Boolean {
            settings.findViewById<View>(R.id.item_phone).performClick()
            val phone = open(SetPhoneActivity::class.java, startedFrom(settings))
            phone.findViewById<EditText>(R.id.et_phone).setText(number)
            phone.topBar.rightTextView.performClick()
            val codeIntent = startedFrom(phone)
            val codeScreen = open(SetPhoneAuthCodeActivity::class.java, codeIntent)
            val send = codeScreen.findViewById<TextView>(R.id.btn_code)
            send.performClick()
            // The send button shows a loading label while the request is out, and the wait ends
            // once that label changes.
            waitFor { send.text != "获取中..." }
            codeScreen.findViewById<EditText>(R.id.et_code).setText(code(AppServer.get().sentCode(number)))
            // Toasts are cleared so that the wait below reacts only to a toast from this submit.
            ShadowToast.reset()
            codeScreen.findViewById<View>(R.id.ok).performClick()
            // Either outcome ends the wait: success finishes the screen, and a refusal shows a
            // toast.
            waitFor { codeScreen.isFinishing || ShadowToast.shownToastCount() > 0 }
            // Robolectric does not deliver activity results on its own, so the code screen's
            // result code is handed back to the phone screen by hand. The phone screen must then
            // finish exactly when the code screen did.
            shadowOf(phone).receiveResult(codeIntent, shadowOf(codeScreen).resultCode, null)
            assertEquals(codeScreen.isFinishing, phone.isFinishing)
            return codeScreen.isFinishing
        }

        // A wrong code, made by appending "0" to the code that was sent.
        assertFalse(bind("13800000001") { it + "0" })
        refused("验证码错误")
        // After the refusal, neither copy has a mobile.
        assertEquals(listOf(null, null), mobiles())
        assertTrue(bind("13800000001") { it!! })
        // Binding a second number replaces the first in both copies.
        assertTrue(bind("13900000002") { it!! })
        assertEquals(listOf("13900000002", "13900000002"), mobiles())
        // An empty number is refused whatever code is typed.
        assertFalse(bind("") { "123456" })
        refused("请输入手机号")
        assertEquals(listOf("13900000002", "13900000002"), mobiles())
    }
}
