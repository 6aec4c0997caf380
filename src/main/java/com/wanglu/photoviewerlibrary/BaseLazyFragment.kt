/*
 * Delays a subclass's loading until the fragment's activity is created and the fragment is marked
 * visible to the user, then calls onLazyLoad at most once per fragment instance.
 */
package com.wanglu.photoviewerlibrary

import android.os.Bundle
import android.support.annotation.UiThread
import android.support.v4.app.Fragment

abstract class BaseLazyFragment : Fragment() {
    private var isPrepared: Boolean = false
    private var isLazyLoaded = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isPrepared = true
        tryLazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        tryLazyLoad()
    }

    /**
     * Called when the fragment is visible to the user and actually created.
     */
    @UiThread
    abstract fun onLazyLoad()

    private fun tryLazyLoad() {
        // Visibility and activity creation can come in either order, so both callbacks route here
        // and all three conditions are checked together.
        if (userVisibleHint && isPrepared && !isLazyLoaded) {
            onLazyLoad()
            isLazyLoaded = true
        }
    }
}
