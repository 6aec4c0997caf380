package com.norlarix.minigrowth

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import com.norlarix.base.BaseActivity

/**
 * Shows one web page, such as the user agreement.
 */
class WebActivity : BaseActivity() {

    companion object {
        private const val EXTRA_URL = "url"

        fun start(activity: Activity, url: String) {
            activity.startActivity(Intent(activity, WebActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        val webView = WebView(this)
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(EXTRA_URL))
    }
}
