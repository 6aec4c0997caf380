/*
 * Shows the user's paged FlowerDetailItem records from UserRepository.creditsInfo, drawn by
 * FlowerDetailAdapter inside the BaseLoadFragment paging flow.
 */
package com.norlarix.minigrowth.mine.activity.order.fragment

import com.norlarix.base.BaseLoadFragment
import com.norlarix.base.ui.ListAdapter
import com.norlarix.minigrowth.mine.activity.order.fragment.adapter.FlowerDetailAdapter
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.cloud.api.FlowerDetailItem
import io.reactivex.Observable

class FlowerDetailFragment : BaseLoadFragment<FlowerDetailItem>() {

    /**
     * Auto refresh is enabled only while the AccountManager instance reports the account as
     * verified.
     */
    override fun enableAutoRefresh() = AccountManager.getInstance().isVerified()

    override fun onCreateAdapter(): ListAdapter<FlowerDetailItem> = FlowerDetailAdapter(this)

    /**
     * A page with an empty list is dropped by the filter, so the observable completes without
     * emitting instead of passing an empty list on.
     */
    override fun onLoadListData(pageIndex: Int): Observable<MutableList<FlowerDetailItem>> =
      UserRepository.getInstance().creditsInfo(pageIndex).filter { !it.data.list.isEmpty() }.map { it.data.list }

    override fun enablePullRefresh(): Boolean = false
}
