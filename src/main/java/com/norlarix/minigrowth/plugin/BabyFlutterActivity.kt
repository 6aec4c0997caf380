/*
 * Reuses LoginActivity as a Flutter host whose route comes from the EXTRA_ROUTE intent extra,
 * falling back to the parent's route when the extra is absent. Every launcher goes through open,
 * which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, as Android requires for
 * starting an activity from such a context.
 */
package com.norlarix.minigrowth.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.norlarix.minigrowth.mine.activity.login.LoginActivity

/**
 * The Flutter host for the login, baby setup and add-baby pages: LoginActivity's view and plugins,
 * with the route given by whoever starts it.
 */
class BabyFlutterActivity : LoginActivity() {

    /**
     * The route is read from the current intent on every access.
     */
    override val route: String
        get() = intent.getStringExtra(EXTRA_ROUTE) ?: super.route

    object BabyFlutterLauncher {
        fun openLogin(context: Context) = open(context, ROUTE_LOGIN)

        fun openSetup(context: Context) = open(context, ROUTE_SETUP)
    }

    companion object {
        const val EXTRA_ROUTE = "route"
        const val ROUTE_LOGIN = "loginMainPage"
        const val ROUTE_SETUP = "babySetupPage"
        const val ROUTE_ADD_BABY = "addBabyPage"

        fun startAddBaby(context: Context) = open(context, ROUTE_ADD_BABY)

        private fun open(context: Context, route: String) {
            val intent = Intent(context, BabyFlutterActivity::class.java).putExtra(EXTRA_ROUTE, route)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
