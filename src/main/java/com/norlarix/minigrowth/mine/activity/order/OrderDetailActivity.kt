/*
 * Fills the order detail screen from one order looked up by the "order_id" intent extra. The
 * screen shows status, order number, express, address, item, times and a cover image. Responses
 * with empty data are dropped, so those views keep their layout defaults, and only the first
 * record is shown.
 */
package com.norlarix.minigrowth.mine.activity.order

import android.view.View
import com.norlarix.base.rx.RxSchedulers
import com.norlarix.base.ui.TopBarActivity
import com.norlarix.base.util.image.CornerTransformation
import com.norlarix.minigrowth.GlideApp
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.repository.UserRepository
import kotlinx.android.synthetic.main.activity_mine_order_detail.*

/**
 * 订单详情
 */
class OrderDetailActivity : TopBarActivity() {
    override fun onViewCreated() {
        super.onViewCreated()
        setTitleText("订单详情") //topBar标题
        setBackIcon(R.mipmap.ic_nav_back) //返回图标的资源id

        // The caller must put the order id under the "order_id" key, and it is passed unchanged to
        // the repository query.
        val orderId = intent.getStringExtra("order_id")

        addDisposable(UserRepository.getInstance().orderInfo(orderId)
                .compose(RxSchedulers.applySchedulers(this))
                .compose(RxSchedulers.bindLifecycle(this))
                .filter { it.data.isNotEmpty() }
                .subscribe {
                    // Index 0 is safe because of the filter. Below, status "1" shows completed,
                    // "2" shows awaiting shipment, and any other value shows shipped.
                    val orderInfo = it.data[0]

                    //兑换订单状态
                    tv_express_title.text = when (orderInfo.order_status) {
                        "1" -> {
                            "兑换商品已完成"
                        }
                        "2" -> {
                            "兑换商品待发货"
                        }
                        else -> {
                            "兑换商品已发货"
                        }
                    }
                    //订单号
                    order_num.text = orderInfo.order_code

                    //快递信息
                    tv_express_info.visibility = if (orderInfo.order_status == "2") View.GONE else View.VISIBLE
                    // The express line is hidden only for status "2". Otherwise it shows the
                    // express name and number joined by a space.
                    tv_express_info.text = orderInfo.express_name + " " + orderInfo.express_num //express

                    //地址信息
                    tv_address_info.text = orderInfo.address
                    tv_address_name.text = "${orderInfo.consignee} ${orderInfo.mobile}" //consignee mobile

                    //订单项
                    order_item_name.text = orderInfo.goods_name
                    order_time.text = orderInfo.create_time
                    // The creation time fills two views, while order_time3 shows the delivery
                    // time.
                    order_time2.text = orderInfo.create_time
                    order_time3.text = orderInfo.delivery_time
                    order_way.text = orderInfo.payment_name
                    // Credits get the 小红花 suffix, so "30" is shown as "30小红花".
                    order_item_num.text = "${orderInfo.goods_credits}小红花"

                    // Loads img_url into iv_cover with CornerTransformation(2), showing
                    // bg_shape_f6f6f6 until the image arrives.
                    GlideApp.with(this)
                            .load(orderInfo.img_url)
                            .placeholder(R.drawable.bg_shape_f6f6f6)
                            .transform(CornerTransformation(2).build())
                            .into(iv_cover)
                })

    }

    override fun onGetLayoutId(): Int {
        return R.layout.activity_mine_order_detail
    }
}
