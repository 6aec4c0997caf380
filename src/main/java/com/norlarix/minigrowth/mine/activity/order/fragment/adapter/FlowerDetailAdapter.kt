package com.norlarix.minigrowth.mine.activity.order.fragment.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.norlarix.base.BaseFragment
import com.norlarix.base.ui.BaseListAdapter
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.repository.cloud.api.FlowerDetailItem
import com.norlarix.minigrowth.util.DateFormats

/**
 * The flower credit record: what each change was for, when, and how many flowers.
 */
class FlowerDetailAdapter(private var fragment: BaseFragment) : BaseListAdapter<FlowerDetailItem, FlowerDetailAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int, inflater: LayoutInflater): ViewHolder {
        val view = inflater.inflate(R.layout.layout_item_flower_detail, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, model: FlowerDetailItem) {
        holder.bind(model)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val numView: TextView = itemView.findViewById(R.id.tv_num)

        fun bind(flowerDetail: FlowerDetailItem) {
            titleView.text = flowerDetail.title
            timeView.text = TimeUtils.millis2String(TimeUtils.string2Millis(flowerDetail.create_time), DateFormats.yyyy_MM_dd_HH_MM_SS)
            numView.text = flowerDetail.credits
        }
    }
}
