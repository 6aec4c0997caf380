/*
 * Shows the FlowerStategy list from UserRepository.getStrategy, drawn by FlowerStategyAdapter in a
 * BaseLoadFragment, with pull refresh and load-more both turned off.
 */
package com.norlarix.minigrowth.mine.activity.order.fragment

import com.norlarix.base.BaseLoadFragment
import com.norlarix.base.ui.ListAdapter
import com.norlarix.minigrowth.mine.activity.order.flower.FlowerStategyAdapter
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.cloud.api.FlowerStategy
import io.reactivex.Observable

class FlowerStategyFragment : BaseLoadFragment<FlowerStategy>() {


    override fun onCreateAdapter(): ListAdapter<FlowerStategy> = FlowerStategyAdapter(this)

    /**
     * pageIndex is ignored, so each call fetches the same whole list, and an empty list is passed
     * on rather than filtered out.
     */
    override fun onLoadListData(pageIndex: Int): Observable<List<FlowerStategy>> =
      UserRepository.getInstance().getStrategy().map{it.data}

    override fun enablePullRefresh(): Boolean = false

    /**
     * Returns false so no further pages are requested after the single fetch.
     */
    override fun isLoadMore(): Boolean {
        return false
    }
}
