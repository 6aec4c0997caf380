/*
 * Checks that AccountManager.login keeps the user both in memory and in the "userpreferences"
 * shared preferences, and that clear empties both. The token is stored under "token" and the whole
 * UserInfo as Gson JSON under "userinfo". The test opens that file by name and reads those keys
 * itself, so renaming the file or a key, or changing the JSON form, breaks it.
 */
package com.norlarix.minigrowth.repository.account

import android.content.Context
import com.google.gson.Gson
import com.norlarix.base.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {

    @Test
    fun loginKeepsTheUserInThePreferencesUntilClear() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app, true)
        val accounts = AccountManager.getInstance()

        accounts.login(UserInfo(token = "tk-1", userId = "u-7", nickname = "Ann", mobile = "13800000000",
                headImg = "http://127.0.0.1/h.jpg", flowerCount = "12", autoUpload = "T"))

        assertEquals("tk-1", accounts.token)
        assertTrue(accounts.isVerified)
        assertEquals("u-7", accounts.userInfo.userId)
        assertEquals("12", accounts.userInfo.flowerCount)
        assertEquals("T", accounts.userInfo.autoUpload)
        val file = app.getSharedPreferences("userpreferences", Context.MODE_PRIVATE)
        assertEquals("tk-1", file.getString("token", null))
        assertEquals("Ann", Gson().fromJson(file.getString("userinfo", null), UserInfo::class.java).nickname)

        // After clear, userInfo is null rather than an empty object, and isVerified turns false
        // together with the token.
        accounts.clear()

        assertNull(accounts.token)
        assertFalse(accounts.isVerified)
        assertNull(accounts.userInfo)
        // The test checks only that the "userinfo" key is gone, not the "token" key.
        assertFalse(file.contains("userinfo"))
    }
}
