package com.norlarix.minigrowth.mine

import android.view.View
import android.widget.CompoundButton
import com.alibaba.android.arouter.launcher.ARouter
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.Screens.open
import com.norlarix.minigrowth.mine.Screens.startedFrom
import com.norlarix.minigrowth.mine.activity.set.SetAccountVideoActivity
import com.norlarix.minigrowth.mine.activity.set.SetActivity
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.CloudTesting.await
import com.norlarix.minigrowth.repository.cloud.CloudTesting.waitFor
import com.norlarix.minigrowth.repository.service.UploadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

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
        assertFalse(switch.isChecked)
        switch.performClick()
        waitFor { AccountManager.getInstance().userInfo.autoUpload == "T" }
        assertEquals("T", await(UserRepository.getInstance().getUserInfo()).single().data.autoUpload)
        // and the upload starts
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
        assertTrue(started.any { it.component!!.className == UploadService::class.java.name })
    }
}
