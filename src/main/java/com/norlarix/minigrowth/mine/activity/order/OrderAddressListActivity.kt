/*
 * Shows the user's saved addresses in a vertical list, and its top-bar "添加" action opens the
 * address edit screen. The adapter is created once in onViewCreated. The list is fetched in
 * onResume, so coming back from the edit screen reloads it. A non-empty result replaces the
 * adapter's list, and an empty one clears it.
 */
package com.norlarix.minigrowth.mine.activity.order

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.norlarix.base.rx.RxSchedulers
import com.norlarix.base.ui.TopBarActivity
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.adapter.AddressListAdapter
import com.norlarix.minigrowth.repository.UserRepository
import kotlinx.android.synthetic.main.activity_mine_order_address_list.*

/**
 * 选择地址
 */
class OrderAddressListActivity : TopBarActivity() {

    private var adapter: AddressListAdapter? = null

    override fun onViewCreated() {
        super.onViewCreated()
        setBackIcon(R.mipmap.ic_nav_back) //返回图标的资源id
        setTitleText("选择地址")
        topBar.setRightText("添加", View.OnClickListener {
            openActivity(OrderAddressEditActivity::class.java)
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = AddressListAdapter(this)
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        // This query runs on every resume, not just once. Its subscription is kept through
        // addDisposable, and the stream is bound to this activity's lifecycle.
        addDisposable(UserRepository.getInstance().showAddress()
                .compose(RxSchedulers.applySchedulers(this))
                .compose(RxSchedulers.bindLifecycle(this))
                .subscribe {
                  var addressList = it.data
                  if (addressList.isNotEmpty()) {
                    adapter?.setAddressList(addressList)
                  } else {
                    adapter?.clear()
                  }
        })
    }

    override fun onGetLayoutId(): Int {
        return R.layout.activity_mine_order_address_list
    }
}
