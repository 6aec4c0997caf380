/*
 * Builds an AlertDialog once, when constructed, asking the user to log in. Its positive button
 * opens the login page through BabyFlutterLauncher, and cancelable decides whether the back key
 * can dismiss it.
 */
package com.norlarix.minigrowth.mine.dialog

import android.app.Activity
import android.support.v7.app.AlertDialog
import com.norlarix.minigrowth.plugin.BabyFlutterActivity

/**
 * Offers the login page to a user who is not logged in.
 */
class LoginDialog(private val activity: Activity, cancelable: Boolean = true) {
    private val dialog = AlertDialog.Builder(activity)
        .setMessage("登录后才能使用此功能")
        .setPositiveButton("去登录") { _, _ -> BabyFlutterActivity.BabyFlutterLauncher.openLogin(activity) }
        .setNegativeButton("取消", null)
        .setCancelable(cancelable)
        .create()

    fun show() {
        dialog.show()
    }
}
