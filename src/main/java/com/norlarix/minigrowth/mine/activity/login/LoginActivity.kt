package com.norlarix.minigrowth.mine.activity.login

import android.os.Bundle
import com.norlarix.base.BaseActivity
import com.norlarix.minigrowth.plugin.FlutterPluginRegistrant
import io.flutter.facade.Flutter
import io.flutter.view.FlutterView

class LoginActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view follows this activity's lifecycle; "loginMainPage" picks the Flutter route
        // shown.
        val view: FlutterView = Flutter.createView(this, lifecycle, "loginMainPage")
        setContentView(view)
        // Plugins are registered on this view's registry so the Flutter page can reach them.
        FlutterPluginRegistrant.registerWith(view.pluginRegistry)
    }
}
