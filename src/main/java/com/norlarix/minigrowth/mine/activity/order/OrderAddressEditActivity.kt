/*
 * Adds a new shipping address, or edits or deletes an existing one when the Intent carries
 * "address_info". One form serves both modes. Edit mode fills the fields, changes the title and
 * adds a delete icon to the top bar. On submit, the three fields are checked in the order name,
 * phone, address, and the first empty one stops the save. The screen then calls updateAddress or
 * addAddress, depending on the mode.
 */
package com.norlarix.minigrowth.mine.activity.order

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.norlarix.base.rx.RxBus
import com.norlarix.base.rx.RxSchedulers
import com.norlarix.base.ui.ClearEditText
import com.norlarix.base.ui.TopBarActivity
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.event.AddressChangeEvent
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.cloud.api.GoodsAddress

class OrderAddressEditActivity : TopBarActivity() {
    override fun onGetLayoutId(): Int = R.layout.activity_mine_order_address_edit
    override fun onViewCreated() {
        super.onViewCreated()
        setBackIcon(R.mipmap.ic_nav_back)
        setTitleText("添加地址")
        // A null value means add mode. Any non-null GoodsAddress switches the screen to edit mode
        // for that address id.
        val addressInfo = intent.getParcelableExtra<GoodsAddress>("address_info")
        if (addressInfo != null) {
            setTitleText("修改收货地址")
            findViewById<ClearEditText>(R.id.et_name).setText(addressInfo.consignee)
            findViewById<ClearEditText>(R.id.et_phone).setText(addressInfo.mobile)
            findViewById<ClearEditText>(R.id.et_floor).setText(addressInfo.address)
            topBar.setRightIcon(R.mipmap.ic_del, View.OnClickListener {
                addDisposable(UserRepository.getInstance().deleteAddress(addressInfo.id)
                        .compose(RxSchedulers.applySchedulers(this))
                        .compose(RxSchedulers.bindLifecycle(this))
                        .subscribe {
                            showMessage("删除成功")
                            // Resets OrderActivity's index to 0, so its next onResume selects the
                            // first remaining address instead of the deleted position.
                            RxBus.getDefault().post(AddressChangeEvent(0))
                            finish()
                        })
            })
        }
        findViewById<TextView>(R.id.ok).setOnClickListener {
            val consignee = findViewById<ClearEditText>(R.id.et_name).text.toString()
            val mobile = findViewById<ClearEditText>(R.id.et_phone).text.toString()
            val address = findViewById<ClearEditText>(R.id.et_floor).text.toString()
            // Only the first empty field is reported. For example, if both name and phone are
            // empty, only the name prompt is shown.
            when {
                // StringUtils.isEmpty is true only for null or zero length, so input that is only
                // spaces passes these checks.
                StringUtils.isEmpty(consignee) -> {
                    showMessage("请填写收件人姓名")
                    return@setOnClickListener
                }
                StringUtils.isEmpty(mobile) -> {
                    showMessage("请填写收件人电话")
                    return@setOnClickListener
                }
                StringUtils.isEmpty(address) -> {
                    showMessage("请填写具体地址")
                    return@setOnClickListener
                }
            }
            if (addressInfo != null) {
                // The arguments are ordered id, mobile, consignee, address, which is not the order
                // the fields are read in above.
                addDisposable(UserRepository.getInstance().updateAddress(addressInfo.id, mobile, consignee, address)
                        .compose(RxSchedulers.applySchedulers(this))
                        .compose(RxSchedulers.bindLifecycle(this))
                        .subscribe {
                            showMessage("保存成功")
                            finish()
                        })
            } else {
                addDisposable(UserRepository.getInstance().addAddress(mobile, consignee, address)
                        .compose(RxSchedulers.applySchedulers(this))
                        .compose(RxSchedulers.bindLifecycle(this))
                        .subscribe {
                            showMessage("保存成功")
                            // A result code is set only after adding, not after editing.
                            // OrderActivity ignores it and reloads addresses in onResume.
                            setResult(100)
                            finish()
                        })
            }

        }
    }
}
