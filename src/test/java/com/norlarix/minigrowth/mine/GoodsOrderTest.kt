/*
 * Covers ordering goods for flowers: from the mine tab to the goods page, the photo choose screen
 * and the order screen. It also covers an exchange the server refuses and the choose screen's
 * least and most photo counts. setUp signs up and puts one synced baby with three face photos
 * straight into the local DAOs. Each screen is opened with Screens.open from the intent the screen
 * before it started. After each test, the main screen and every screen Screens opened are closed,
 * so none of them keeps listening on the bus.
 */
package com.norlarix.minigrowth.mine

import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.norlarix.minigrowth.MainScreenTesting
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.Screens.open
import com.norlarix.minigrowth.mine.Screens.startedFrom
import com.norlarix.minigrowth.mine.activity.order.GoodsInfoActivity
import com.norlarix.minigrowth.mine.activity.order.OrderActivity
import com.norlarix.minigrowth.photo.activity.PhotoChooseActivity
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.CloudTesting.await
import com.norlarix.minigrowth.repository.cloud.CloudTesting.waitFor
import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.stub.server.AppServer
import com.wanglu.photoviewerlibrary.PhotoViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GoodsOrderTest {

    private val users get() = UserRepository.getInstance()
    private lateinit var userId: String

    @Before
    fun setUp() {
        CloudTesting.start()
        userId = CloudTesting.signUp()
        Screens.routeFromThisApplication()
        // a synced baby with three photos on the server to choose from
        val babies = BabyRepository.getInstance()
        // The baby and the photos go straight into the DAOs. orderDate i gives the three photos
        // the distinct values 1, 2 and 3.
        babies.babyDao.insert(Baby("baby-1", name = "团团", hasSync = true))
        for (i in 1..3) {
            babies.photoDao.insertFacePhoto(FacePhoto("photo-$i", "baby-1", cloudUrl = "http://127.0.0.1:9/p$i.jpg", photoHash = "h$i", orderDate = i.toLong()))
        }
    }

    @After
    fun close() {
        // Two closers run because the main screen comes from MainScreenTesting and the rest from
        // Screens.
        MainScreenTesting.close()
        Screens.close()
    }

    /**
     * Taps the checkbox of the row at position once that row is bound. Whether the tap ticks the
     * box is up to the screen.
     */
    private fun choose(screen: PhotoChooseActivity, position: Int) {
        val recyclerView = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { recyclerView.findViewHolderForAdapterPosition(position) != null }
        recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<CheckBox>(R.id.cb_check).performClick()
    }

    @Test
    fun goodsFromTheMineTabOrderedWithChosenPhotosAndAnAddress() {
        await(users.addAddress("13800000000", "张三", "北京市朝阳区1号"))
        val goods = await(users.goods()).single().data.first()
        // flowerCount arrives as a string, and !! fails the test if it is null. The value is kept
        // to check the deduction.
        val credits = await(users.getUserInfo()).single().data.flowerCount!!.toInt()

        // the goods in the mine tab's list
        MainScreenTesting.grantPermissions()
        val main = MainScreenTesting.launch()
        // Selecting the mine menu item switches the main screen to TabMineFragment.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_mine
        val mineList = main.supportFragmentManager.fragments.filterIsInstance<TabMineFragment>().single()
            .view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until row 0 is bound and shows the first goods' name, so that the click lands on
        // that goods.
        waitFor { mineList.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.item_name)?.text == goods.goods_name }
        mineList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The goods page is started without an activity context, so its intent is taken off the
        // application.
        val goodsPage = open(GoodsInfoActivity::class.java, startedFrom(null))
        assertEquals(goods.goods_name, goodsPage.findViewById<TextView>(R.id.tv_name).text)
        goodsPage.findViewById<View>(R.id.ok).performClick()

        val choosePage = open(PhotoChooseActivity::class.java, startedFrom(goodsPage))
        choose(choosePage, 0)
        choose(choosePage, 2)
        // With rows 0 and 2 ticked, the top bar's right text moves on to the order screen.
        choosePage.topBar.rightTextView.performClick()

        val orderIntent = startedFrom(null)
        // The ids of the chosen photos reach the order route as photo_list, in this order.
        assertEquals(listOf("photo-3", "photo-1"), orderIntent.getStringArrayListExtra("photo_list"))
        val orderPage = open(OrderActivity::class.java, orderIntent)
        val ok = orderPage.findViewById<TextView>(R.id.ok)
        // ok turns enabled once the order screen has loaded the stored address.
        waitFor { ok.isEnabled }
        assertEquals("张三 13800000000", orderPage.findViewById<TextView>(R.id.order_name).text)
        ok.performClick()
        waitFor { orderPage.isFinishing }
        // the finished exchange closes the choose screen too
        assertTrue(choosePage.isFinishing)

        // The balance drops by exactly goods_credits. For example, 500 before and goods costing
        // 300 leave 200.
        assertEquals(credits - goods.goods_credits.toInt(), await(users.getUserInfo()).single().data.flowerCount!!.toInt())
        // Page 1 of the exchange orders holds just this one order.
        assertEquals(goods.goods_name, await(users.exchangeOrders(1)).single().data.list.single().goods_name)
    }

    @Test
    fun anExchangeTheServerRefusesShowsItsMessageAndKeepsTheOrderScreen() {
        await(users.addAddress("13800000000", "张三", "北京市朝阳区1号"))
        // Adds 100 minus the current balance, which leaves exactly 100. A balance of 500 gives a
        // change of −400.
        AppServer.get().addCredits(userId, "测试", 100 - await(users.getUserInfo()).single().data.flowerCount!!.toInt())
        // The goods costs 300, more than the 100 held, so the server refuses the exchange.
        val goods = await(users.goods()).single().data.first { it.goods_credits == "300" }
        ARouter.getInstance().build("/order/order").withParcelable("goods", goods)
            .withStringArrayList("photo_list", arrayListOf("photo-1")).withInt("goods_type", 0).navigation()
        val orderPage = open(OrderActivity::class.java, startedFrom(null))
        val ok = orderPage.findViewById<TextView>(R.id.ok)
        waitFor { ok.isEnabled }
        ok.performClick()

        waitFor { ShadowToast.getTextOfLatestToast() == "小红花不足" }
        assertFalse(orderPage.isFinishing)
        // The refusal changes neither the balance nor the order list.
        assertEquals("100", await(users.getUserInfo()).single().data.flowerCount)
        assertTrue(await(users.exchangeOrders(1)).single().data.list.isEmpty())
    }

    @Test
    fun photosChosenBetweenTheLeastAndTheMostAndViewed() {
        val goods = await(users.goods()).single().data.first()
        // Opened straight through the choose route, with both the most and the least number of
        // photos set to 2, passed as strings.
        ARouter.getInstance().build("/order/order/choose_photo").withParcelable("goods", goods)
            .withString("img_number", "2").withString("img_number_min", "2").navigation()
        val choosePage = open(PhotoChooseActivity::class.java, startedFrom(null))
        val next = choosePage.topBar.rightTextView

        choose(choosePage, 0)
        // One photo is below img_number_min, so next stays disabled.
        assertFalse(next.isEnabled)
        choose(choosePage, 1)
        assertTrue(next.isEnabled)
        // a third is unticked again
        choose(choosePage, 2)
        val recyclerView = choosePage.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { recyclerView.findViewHolderForAdapterPosition(2)?.itemView?.findViewById<CheckBox>(R.id.cb_check)?.isChecked == false }
        assertEquals("选择照片制作(2/2)", choosePage.topBar.titleTextView.text)

        // a photo tapped opens in the photo viewer
        recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_photo).performClick()
        // Only the class of the started intent is checked; the viewer itself is never opened.
        assertEquals(PhotoViewerActivity::class.java.name, startedFrom(choosePage).component!!.className)
    }
}
