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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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

        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_mime

        waitFor {
            texts(main).containsAll(listOf("妈妈", "500", "宝宝成长相册", "300朵小红花", "照片冲印10张", "100朵小红花"))
        }
    }
}
