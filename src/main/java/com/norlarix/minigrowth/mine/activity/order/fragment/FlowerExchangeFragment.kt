/*
 * Shows the user's paged FlowerExchangeItem orders from UserRepository.exchangeOrders, drawn by
 * FlowerExchangeAdapter within the BaseLoadFragment paging flow.
 */
package com.norlarix.minigrowth.mine.activity.order.fragment

import com.norlarix.base.BaseLoadFragment
import com.norlarix.base.ui.ListAdapter
import com.norlarix.minigrowth.mine.activity.order.flower.FlowerExchangeAdapter
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.cloud.api.FlowerExchangeItem
import io.reactivex.Observable

class FlowerExchangeFragment : BaseLoadFragment<FlowerExchangeItem>() {

    /**
     * Auto refresh depends on the AccountManager instance reporting a verified account.
     */
    override fun enableAutoRefresh() = AccountManager.getInstance().isVerified()

    override fun onCreateAdapter(): ListAdapter<FlowerExchangeItem> = FlowerExchangeAdapter(this)

    /**
     * An empty page is filtered out, so nothing is emitted for it and the stream just completes;
     * otherwise the page's list is passed on.
     */
    override fun onLoadListData(pageIndex: Int): Observable<MutableList<FlowerExchangeItem>> =
      UserRepository.getInstance().exchangeOrders(pageIndex).filter { !it.data.list.isEmpty() }.map { it.data.list }

    override fun enablePullRefresh(): Boolean = false
}
