/*
 * Checks that the mine tab shows the signed-up user and the goods from the server, and keeps
 * showing them when an offline reload fails. The screen is fixed at 360×640dp xhdpi, and
 * MainScreenTesting.close runs after the test.
 */
package com.norlarix.minigrowth.mine

import android.support.design.widget.BottomNavigationView
import com.norlarix.minigrowth.MainScreenTesting
import com.norlarix.minigrowth.MainScreenTesting.grantPermissions
import com.norlarix.minigrowth.MainScreenTesting.launch
import com.norlarix.minigrowth.MainScreenTesting.millis
import com.norlarix.minigrowth.MainScreenTesting.storeBaby
import com.norlarix.minigrowth.MainScreenTesting.texts
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.CloudTesting.waitFor
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TabMineTest {

    @After
    fun close() = MainScreenTesting.close()


    @Test
    fun mineTabShowsTheUserAndTheGoodsFromTheServer() {
        CloudTesting.start()
        grantPermissions()
        CloudTesting.signUp()
        storeBaby("朵朵", millis(2024, 1, 15))
        val main = launch()

        val bar = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        bar.selectedItemId = R.id.menu_mine

        // The expected texts: the user's name, the flower balance, then each goods' name and its
        // price in flowers. containsAll ignores their order on screen.
        val shown = listOf("妈妈", "500", "宝宝成长相册", "300朵小红花", "照片冲印10张", "100朵小红花")
        waitFor { texts(main).containsAll(shown) }

        // back on it offline, the tab keeps what it showed and says why nothing new came
        CloudTesting.offline {
            // Switching away and back makes the tab reload, and offline that reload fails.
            bar.selectedItemId = R.id.menu_photo
            bar.selectedItemId = R.id.menu_mine
            waitFor { ShadowToast.getTextOfLatestToast() == "加载失败，请检查网络连接" }
        }
        // The texts shown before the failure are all still there.
        assertTrue(texts(main).containsAll(shown))
    }
}
