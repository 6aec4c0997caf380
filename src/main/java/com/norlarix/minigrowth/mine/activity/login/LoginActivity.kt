package com.norlarix.minigrowth.mine.activity.login

import android.os.Bundle
import com.norlarix.base.BaseActivity
import com.norlarix.minigrowth.plugin.FlutterPluginRegistrant
import io.flutter.facade.Flutter
import io.flutter.view.FlutterView

open class LoginActivity : BaseActivity() {

    /**
     * The Flutter route shown: the login page here, others in BabyFlutterActivity.
     */
    protected open val route: String
        get() = "loginMainPage"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view follows this activity's lifecycle; route picks the Flutter page shown.
        val view: FlutterView = Flutter.createView(this, lifecycle, route)
        setContentView(view)
        // Plugins are registered on this view's registry so the Flutter page can reach them.
        FlutterPluginRegistrant.registerWith(view.pluginRegistry)
    }
}
