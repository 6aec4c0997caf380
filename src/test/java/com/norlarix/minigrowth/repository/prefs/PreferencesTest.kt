/*
 * Checks the "apppreferences" file behind the app settings. baseUrl reads the "baseurl" key, falls
 * back to a built-in default, and writes through to that key. DeviceIdHelper stores a generated id
 * under "uuid" and returns that same id on later calls. The tests open the file by name and read
 * the keys themselves, so renaming the file or a key breaks them.
 */
package com.norlarix.minigrowth.repository.prefs

import android.content.Context
import com.norlarix.base.AppContext
import com.norlarix.minigrowth.repository.utils.DeviceIdHelper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app settings the server address and the device id rest on.
 */
@RunWith(RobolectricTestRunner::class)
class PreferencesTest {

    private val app = RuntimeEnvironment.getApplication()

    private val file get() = app.getSharedPreferences("apppreferences", Context.MODE_PRIVATE)

    @Before
    fun init() {
        AppContext.init(app, true)
    }

    @Test
    fun baseUrlIsTheBaseurlSettingWithItsDefault() {
        // While "baseurl" is unset the default is returned; Robolectric starts each test with
        // empty preferences.
        assertEquals("https://app.example/mgr/api/", PreferencesFactory.getAppPreferences().baseUrl)

        PreferencesFactory.getAppPreferences().baseUrl = "http://127.0.0.1:8089/api/"

        // The setter writes straight into the file, and the getter then returns the stored value
        // in place of the default.
        assertEquals("http://127.0.0.1:8089/api/", file.getString("baseurl", null))
        assertEquals("http://127.0.0.1:8089/api/", PreferencesFactory.getAppPreferences().baseUrl)
    }

    @Test
    fun deviceIdWithoutPhoneStateIsMadeOnceAndKept() {
        val id = DeviceIdHelper.getOrCreateDeviceId()

        assertEquals(id, file.getString("uuid", null))
        // The second call returns the stored id rather than making a new one.
        assertEquals(id, DeviceIdHelper.getOrCreateDeviceId())
    }
}
