/*
 * Shows one goods item for exchange, loads the user's shipping addresses each time the screen
 * resumes, and submits the exchange with the chosen address. The goods comes from ARouter
 * injection in onViewCreated. onResume fetches the address list again and takes the entry at
 * addressIndex, which an AddressChangeEvent on RxBus can change. Tapping the address row opens
 * either the address list or the add-address form, and returning to this screen runs onResume,
 * which reloads the list. The confirm button submits only when goods, a selected address and that
 * address's id are all non-null, and on success the screen posts PhotoChooseFinishEvent and
 * closes.
 */
package com.norlarix.minigrowth.mine.activity.order

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.norlarix.base.rx.RxBus
import com.norlarix.base.rx.RxSchedulers
import com.norlarix.base.ui.TopBarActivity
import com.norlarix.base.util.image.CornerTransformation
import com.norlarix.minigrowth.GlideApp
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.event.AddressChangeEvent
import com.norlarix.minigrowth.photo.event.PhotoChooseFinishEvent
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.cloud.api.Goods
import com.norlarix.minigrowth.repository.cloud.api.GoodsAddress

/**
 * Callers pass the "goods" extra, and may pass "goods_type" and "photo_list".
 */
@Route(path = "/order/order")
class OrderActivity : TopBarActivity() {

    @JvmField
    @Autowired(name = "goods")
    var goods: Goods? = null
    /**
     * Set on every address fetch in onResume, and decides which screen the address row opens.
     */
    private var hasAddress: Boolean = false
    /**
     * Position in the most recently fetched address list. It starts at 0 and is replaced by
     * AddressChangeEvent.position.
     */
    private var addressIndex: Int = 0
    /**
     * Stays null until an onResume fetch returns at least one address. While it is null, tapping
     * the confirm button does nothing.
     */
    private var selectedAddress: GoodsAddress? = null
    override fun onGetLayoutId(): Int = R.layout.activity_mine_order

    override fun onViewCreated() {
        super.onViewCreated()
        // Must run before the views below read goods, because this call fills goods from the
        // Intent.
        ARouter.getInstance().inject(this)
        setBackIcon(R.mipmap.ic_nav_back)
        setTitleText("提交订单")
        // With the default 0, the uuids from the "photo_list" extra are sent with the exchange.
        // Any other value sends an empty array.
        val type = intent.getIntExtra("goods_type", 0)

        findViewById<TextView>(R.id.order_item_name).text = goods?.goods_name
        findViewById<TextView>(R.id.order_item_num).text = goods?.goods_credits + "小红花"
        findViewById<TextView>(R.id.tv_num).text = goods?.goods_credits + "小红花"
        // Only the first image's URL is loaded. A null goods or null imgs gives Glide a null
        // model.
        GlideApp.with(this)
                .load(goods?.imgs?.get(0)?.img_url)
                .transform(CornerTransformation(2).centerCrop())
                .into(findViewById<ImageView>(R.id.iv_cover))

        // The request codes are not checked in onActivityResult, which only calls super. The
        // refresh comes from onResume when this screen returns.
        findViewById<RelativeLayout>(R.id.item_order).setOnClickListener {
            if (hasAddress) {
                val intent = Intent(this, OrderAddressListActivity::class.java)
                startActivityForResult(intent, 200)
            } else {
                val intent = Intent(this, OrderAddressEditActivity::class.java)
                startActivityForResult(intent, 100)
            }
        }
        findViewById<TextView>(R.id.ok).setOnClickListener {
            goods?.run {
                selectedAddress?.run {
                    // Inside this block, this is the address id, which goodsExchange receives as
                    // its second argument. The goods id is read from the activity field.
                    id?.run {
                        val uuids: Array<String> = if (type == 0) {
                            intent.getStringArrayListExtra("photo_list").toTypedArray()
                        } else {
                            arrayOf()
                        }
                        UserRepository.getInstance().goodsExchange(goods?.id.toString(),
                                this, uuids)
                                .compose(RxSchedulers.applySchedulers(this@OrderActivity))
                                .compose(RxSchedulers.bindLifecycle(this@OrderActivity))
                                .subscribe({
                                    // A refusal shows the server's message and keeps this screen.
                                    if (!it.isSuccess) {
                                        showMessage(it.message)
                                        return@subscribe
                                    }
                                    showMessage("兑换成功")
                                    // Posted on RxBus before finish so that subscribers elsewhere
                                    // learn that the exchange went through.
                                    RxBus.getDefault().post(PhotoChooseFinishEvent())
                                    finish()
                                })?.let { addDisposable(it) }
                    }
                }
            }
        }

        // Only records the index. The displayed address changes on the next onResume fetch.
        addDisposable(RxBus.getDefault().toObservable(AddressChangeEvent::class.java)
                .subscribe {
                    addressIndex = it.position
                })
    }

    override fun onResume() {
        super.onResume()
        addDisposable(UserRepository.getInstance().showAddress()
                .compose(RxSchedulers.applySchedulers(this))
                .compose(RxSchedulers.bindLifecycle(this))
                .subscribe {
                    val addressList = it.data
                    val address = findViewById<TextView>(R.id.order_name)
                    if (addressList.isNotEmpty()) {
                        hasAddress = true
                        // For example, if addressIndex is 2 and three addresses come back, the
                        // third one is selected and shown.
                        selectedAddress = addressList[addressIndex]
                        address.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_address).text = selectedAddress?.address
                        address.text = "${selectedAddress?.consignee} ${selectedAddress?.mobile}"
                        findViewById<TextView>(R.id.ok).isEnabled = true
                    } else {
                        // With no addresses, the confirm button is disabled and the row prompts
                        // the user to add one.
                        hasAddress = false
                        address.visibility = View.GONE
                        findViewById<TextView>(R.id.order_address).text = "添加收货地址"
                        findViewById<TextView>(R.id.ok).isEnabled = false
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
