/*
 * Drives the order screen's address flow under Robolectric against a freshly signed-up account.
 * Each test first opens OrderActivity the way the choose screen does: it builds the ARouter route
 * and opens the intent that route starts. It then moves through the address list and edit screens
 * by clicking their views. Screens.open builds each activity from the intent the screen before it
 * started, and Screens.backTo resumes the order screen so that it reloads. Each result is checked
 * on screen and again by reading the address list back through UserRepository.
 */
package com.norlarix.minigrowth.mine

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.Screens.open
import com.norlarix.minigrowth.mine.Screens.startedFrom
import com.norlarix.minigrowth.mine.activity.order.OrderActivity
import com.norlarix.minigrowth.mine.activity.order.OrderAddressEditActivity
import com.norlarix.minigrowth.mine.activity.order.OrderAddressListActivity
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.CloudTesting.await
import com.norlarix.minigrowth.repository.cloud.CloudTesting.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddressTest {

    /**
     * A getter rather than a stored value, so each use calls UserRepository.getInstance() again
     * after setUp has signed up.
     */
    private val users get() = UserRepository.getInstance()
    private lateinit var orderPage: OrderActivity

    @Before
    fun setUp() {
        // Order matters here. The account must exist before any repository call, and ARouter must
        // point at this test's application before the navigation below starts a screen.
        CloudTesting.start()
        CloudTesting.signUp()
        Screens.routeFromThisApplication()
        // the order screen, as the choose screen opens it
        val goods = await(users.goods()).single().data.first()
        // The route carries the first goods, one photo id and goods_type 0. Because navigation()
        // gets no context, startedFrom(null) takes the intent off the application.
        ARouter.getInstance().build("/order/order").withParcelable("goods", goods)
            .withStringArrayList("photo_list", arrayListOf("photo-1")).withInt("goods_type", 0).navigation()
        orderPage = open(OrderActivity::class.java, startedFrom(null))
    }

    /**
     * Types the three fields and taps ok without waiting, so callers wait for isFinishing or idle
     * the looper before they check the outcome.
     */
    private fun fill(screen: OrderAddressEditActivity, name: String, phone: String, address: String) {
        screen.findViewById<EditText>(R.id.et_name).setText(name)
        screen.findViewById<EditText>(R.id.et_phone).setText(phone)
        screen.findViewById<EditText>(R.id.et_floor).setText(address)
        screen.findViewById<View>(R.id.ok).performClick()
    }

    /**
     * Reads the list from the server on every call, so it reflects what the edit screen saved.
     */
    private fun addresses() = await(users.showAddress()).single().data

    /**
     * Once an address exists, tapping item_order opens the list rather than the edit screen, and
     * row 0's tv_edit then opens the edit screen. Row 0 exists only after the adapter binds it,
     * hence the wait.
     */
    private fun editFromTheList(): OrderAddressEditActivity {
        orderPage.findViewById<View>(R.id.item_order).performClick()
        val listPage = open(OrderAddressListActivity::class.java, startedFrom(orderPage))
        val recyclerView = listPage.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { recyclerView.findViewHolderForAdapterPosition(0) != null }
        recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_edit).performClick()
        return open(OrderAddressEditActivity::class.java, startedFrom(listPage))
    }

    @Test
    fun anAddressIsAddedEditedAndDeleted() {
        val ok = orderPage.findViewById<TextView>(R.id.ok)
        // The order button stays disabled while the order has no address.
        assertFalse(ok.isEnabled)
        // with no address yet the order screen goes straight to the edit screen
        orderPage.findViewById<View>(R.id.item_order).performClick()
        val addPage = open(OrderAddressEditActivity::class.java, startedFrom(orderPage))
        fill(addPage, "张三", "13800000000", "北京市朝阳区1号")
        waitFor { addPage.isFinishing }
        assertEquals("北京市朝阳区1号", addresses().single().address)
        // Resuming makes the order screen reload, and ok turns enabled only once the new address
        // has arrived.
        Screens.backTo(orderPage)
        waitFor { ok.isEnabled }

        val editPage = editFromTheList()
        val name = editPage.findViewById<EditText>(R.id.et_name)
        assertEquals("张三", name.text.toString())
        // laid out again narrower (a turned screen), the field keeps its padding and its clear
        // icon, 10dp from the right edge, still empties it
        val padding = name.paddingRight
        // The field is laid out 100px narrower, and paddingRight must come out the same after the
        // new layout.
        name.layout(0, 0, name.width - 100, name.height)
        assertEquals(padding, name.paddingRight)
        // 10dp is converted to pixels by adding 0.5 and truncating. At density 2 that gives 20px,
        // so x is width − 21, one pixel inside the right-hand 10dp strip.
        val x = name.width - (10 * name.resources.displayMetrics.density + 0.5f).toInt() - 1f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // DOWN then UP at the same point make a tap, at the vertical centre of the field.
            name.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, name.height / 2f, 0))
        }
        assertEquals("", name.text.toString())
        fill(editPage, "李四", "13900000000", "上海市1号")
        waitFor { editPage.isFinishing }
        Screens.backTo(orderPage)
        // single() fails if the edit added a second address instead of replacing the first.
        val edited = addresses().single()
        assertEquals(listOf("李四", "13900000000", "上海市1号"), listOf(edited.consignee, edited.mobile, edited.address))

        val deletePage = editFromTheList()
        // On the edit screen, the top bar's right image is the delete action.
        deletePage.topBar.rightImageView.performClick()
        waitFor { deletePage.isFinishing }
        assertTrue(addresses().isEmpty())
    }

    @Test
    fun anEmptyPhoneIsRefused() {
        orderPage.findViewById<View>(R.id.item_order).performClick()
        val addPage = open(OrderAddressEditActivity::class.java, startedFrom(orderPage))
        fill(addPage, "张三", "", "北京市朝阳区1号")
        // Runs the queued main-thread work so the toast posted by the click exists before it is
        // read.
        Screens.idle()
        assertEquals("请填写收件人电话", ShadowToast.getTextOfLatestToast())
        // With an empty phone the screen stays open and nothing is stored.
        assertFalse(addPage.isFinishing)
        assertTrue(addresses().isEmpty())
    }

    @Test
    fun theAddressChosenInTheListGoesOnTheOrder() {
        // Both addresses are stored through the repository, not the screens. The resumed order
        // screen then shows the first one.
        await(users.addAddress("13800000000", "张三", "北京市朝阳区1号"))
        await(users.addAddress("13900000000", "李四", "上海市1号"))
        Screens.backTo(orderPage)
        val name = orderPage.findViewById<TextView>(R.id.order_name)
        // order_name shows the consignee and the mobile, separated by one space.
        waitFor { name.text == "张三 13800000000" }

        orderPage.findViewById<View>(R.id.item_order).performClick()
        val listPage = open(OrderAddressListActivity::class.java, startedFrom(orderPage))
        val recyclerView = listPage.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { recyclerView.findViewHolderForAdapterPosition(1) != null }
        // A tap on the row itself, not on its edit icon, picks that address. The list finishes
        // during the click, so no wait is needed before the assertion.
        recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(listPage.isFinishing)
        Screens.backTo(orderPage)
        waitFor { name.text == "李四 13900000000" }
    }
}
