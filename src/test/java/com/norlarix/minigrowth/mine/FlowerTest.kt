/*
 * Checks the flower screen's three pages against the records held by AppServer: credit details,
 * exchange records and the strategy page. setUp signs up, stores an address and exchanges the
 * first goods through the repository, which leaves exactly one exchange record. openFlowers opens
 * FlowerActivity through its ARouter route with the current flower count and a starting tab.
 * page() finds a page's fragment so the test can poll its loaded items.
 */
package com.norlarix.minigrowth.mine

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.norlarix.base.BaseLoadFragment
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.Screens.open
import com.norlarix.minigrowth.mine.Screens.startedFrom
import com.norlarix.minigrowth.mine.activity.order.FlowerActivity
import com.norlarix.minigrowth.mine.activity.order.OrderDetailActivity
import com.norlarix.minigrowth.mine.activity.order.fragment.FlowerDetailFragment
import com.norlarix.minigrowth.mine.activity.order.fragment.FlowerExchangeFragment
import com.norlarix.minigrowth.mine.activity.order.fragment.FlowerStategyFragment
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.CloudTesting.await
import com.norlarix.minigrowth.repository.cloud.CloudTesting.waitFor
import com.norlarix.minigrowth.repository.cloud.api.FlowerDetailItem
import com.norlarix.stub.server.AppServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlowerTest {

    private val users get() = UserRepository.getInstance()
    private lateinit var userId: String

    @Before
    fun setUp() {
        CloudTesting.start()
        // The user id is kept so that AppServer can add credits to this account.
        userId = CloudTesting.signUp()
        Screens.routeFromThisApplication()
        // one order: its credits and the exchange record
        await(users.addAddress("13800000000", "张三", "北京市朝阳区1号"))
        val address = await(users.showAddress()).single().data.single()
        val goods = await(users.goods()).single().data.first()
        await(users.goodsExchange(goods.id.toString(), address.id, arrayOf("photo-1")))
    }

    /** The flower screen as the mine tab opens it. */
    private fun openFlowers(tab: Int): FlowerActivity {
        // The count is read at the moment of opening, so credits added earlier in a test are
        // included in flower_num.
        val flowers = await(users.getUserInfo()).single().data.flowerCount
        ARouter.getInstance().build("/mine/flower").withString("flower_num", flowers).withInt("tab_index", tab).navigation()
        return open(FlowerActivity::class.java, startedFrom(null))
    }

    /**
     * single() fails unless exactly one attached fragment has type T.
     */
    private inline fun <reified T : BaseLoadFragment<*>> page(screen: FlowerActivity): T =
        screen.supportFragmentManager.fragments.filterIsInstance<T>().single()

    @Test
    fun theFlowerPagesShowTheServersRecordsPageByPage() {
        // Twenty-five records of 10 flowers each raise the balance by 250.
        for (day in 1..25) {
            AppServer.get().addCredits(userId, "每日上传", 10)
        }
        val screen = openFlowers(0)
        assertEquals("450", screen.findViewById<TextView>(R.id.tv_flower_num).text)

        val detail = page<FlowerDetailFragment>(screen)
        // The first page loads 20 records, and the first of them carries the title 注册奖励.
        waitFor { detail.items.size == 20 }
        assertEquals("注册奖励", (detail.items[0] as FlowerDetailItem).title)
        // scrolled to the end, the second page comes: 27 records in all
        val list = detail.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling to the last bound row loads the next page. The 25 records added here plus 2
        // the account already had make 27.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { detail.items.size == 27 }

        // The other two pages load even though tab 0 is shown: one exchange record and two
        // strategy items.
        waitFor { page<FlowerExchangeFragment>(screen).items.size == 1 }
        waitFor { page<FlowerStategyFragment>(screen).items.size == 2 }
    }

    @Test
    fun anExchangeRecordOpensTheOrderDetail() {
        // Tab index 1 opens the screen on the exchange page.
        val screen = openFlowers(1)
        val exchanges = page<FlowerExchangeFragment>(screen)
        val list = exchanges.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val detail = open(OrderDetailActivity::class.java, startedFrom(screen))
        val name = detail.findViewById<TextView>(R.id.order_item_name)
        // The name is filled in only after the order detail has loaded.
        waitFor { name.text.isNotEmpty() }
        assertEquals(exchanges.items[0].goods_name, name.text)
        // The detail shows the address stored in setUp and the title for exchanged goods awaiting
        // shipment.
        assertEquals("张三 13800000000", detail.findViewById<TextView>(R.id.tv_address_name).text)
        assertEquals("兑换商品待发货", detail.findViewById<TextView>(R.id.tv_express_title).text)
    }
}
