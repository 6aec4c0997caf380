package com.norlarix.minigrowth

/**
 * View ids some screens look up under names of their own (PhotoTrimActivity).
 */
object AppIds {
    object ViewIds {
        val recyclerView = R.id.recyclerView
        val tv_delete = R.id.tv_delete
        val tv_time = R.id.tv_time
        val tv_share = R.id.tv_share
    }
}
