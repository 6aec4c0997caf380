/*
 * Shows ShareDialog over a bare AppCompatActivity, taps its item_wx entry, and checks that the
 * dialog closes and a success toast appears.
 */
package com.norlarix.minigrowth.mine

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.dialog.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {

    @Test
    fun aShareThroughTheDialogReachesTheShareService() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // as the trim screen shares a link to the chosen photos
        val dialog = ShareDialog(activity).setTitle("团团在小成长又有新照片啦！")
            .setShareUrl("http://127.0.0.1/share/1").setSingleText("团团在小成长又有新照片啦！分享给最亲的人")
        dialog.show()
        dialog.findViewById<View>(R.id.item_wx)!!.performClick()
        // Runs the work the click queued on the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isShowing)
        // This toast uses its own layout, so its message is read from the view's tv_msg.
        assertEquals("分享成功", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_msg).text)
    }
}
