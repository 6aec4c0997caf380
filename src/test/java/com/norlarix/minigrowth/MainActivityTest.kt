package com.norlarix.minigrowth

import com.norlarix.minigrowth.MainScreenTesting.grantPermissions
import com.norlarix.minigrowth.MainScreenTesting.launch
import com.norlarix.minigrowth.MainScreenTesting.open
import com.norlarix.minigrowth.MainScreenTesting.started
import com.norlarix.minigrowth.MainScreenTesting.storeBaby
import com.norlarix.minigrowth.MainScreenTesting.texts
import com.norlarix.minigrowth.plugin.BabyFlutterActivity
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainActivityTest {

    @After
    fun close() = MainScreenTesting.close()

    @Test
    fun gateLeadsThroughPermissionsLoginAndBabySetupToTheMainScreen() {
        CloudTesting.start()
        AccountManager.getInstance().clear()
        fun redirect(): android.content.Intent {
            val main = open()
            assertTrue(main.isFinishing)
            return started(main)!!
        }
        assertEquals(OpenPermissionActivity::class.java.name, redirect().component!!.className)

        grantPermissions()
        val login = redirect()
        assertEquals(BabyFlutterActivity::class.java.name, login.component!!.className)
        assertEquals(BabyFlutterActivity.ROUTE_LOGIN, login.getStringExtra(BabyFlutterActivity.EXTRA_ROUTE))

        CloudTesting.signUp()
        assertEquals(BabyFlutterActivity.ROUTE_SETUP, redirect().getStringExtra(BabyFlutterActivity.EXTRA_ROUTE))

        storeBaby("朵朵", MainScreenTesting.millis(2024, 1, 15))
        val main = launch()
        assertFalse(main.isFinishing)
        assertTrue(texts(main).contains("朵朵"))
    }

    @Test
    fun anExpiredTokenBringsTheAppBackToTheLoginPage() {
        CloudTesting.start()
        grantPermissions()
        CloudTesting.signUp()
        storeBaby("朵朵", MainScreenTesting.millis(2024, 1, 15))
        AccountManager.getInstance().storage.token = "expired"

        val main = open()

        CloudTesting.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertFalse(AccountManager.getInstance().isVerified)
        assertTrue(BabyRepository.getInstance().queryAllBaby().isEmpty())
        val restart = open(started(main))
        assertEquals(BabyFlutterActivity.ROUTE_LOGIN, started(restart)!!.getStringExtra(BabyFlutterActivity.EXTRA_ROUTE))
    }
}
