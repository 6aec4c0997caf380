/*
 * Turns FlowerExchangeItem records into list rows that show the goods name, a reformatted creation
 * time and a colored status label, and opens OrderDetailActivity for the tapped row. Each bind
 * stores the current item in itemView.tag. The click listener, set once when the holder is
 * created, reads that tag back, so a recycled row opens the order it shows now. The fragment
 * supplies the context for colors and starts the activity.
 */
package com.norlarix.minigrowth.mine.activity.order.flower

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.norlarix.base.BaseFragment
import com.norlarix.base.ui.BaseListAdapter
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.activity.order.OrderDetailActivity
import com.norlarix.minigrowth.repository.cloud.api.FlowerExchangeItem
import com.norlarix.minigrowth.util.DateFormats

class FlowerExchangeAdapter(private var fragment: BaseFragment) : BaseListAdapter<FlowerExchangeItem, FlowerExchangeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int, inflater: LayoutInflater?): ViewHolder {
        // The passed-in inflater is ignored and a new one is taken from the parent's context;
        // attachToRoot is false so that RecyclerView attaches the row itself.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_item_flower_detail, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, model: FlowerExchangeItem) {
        holder.bind(model)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val numView: TextView = itemView.findViewById(R.id.tv_num)

        fun bind(flowerExchange: FlowerExchangeItem) {
            // The click listener reads this tag, so it has to be set on every bind.
            itemView.tag = flowerExchange
            titleView.text = flowerExchange.goods_name
            // The server string is parsed to millis and then formatted again with the DateFormats
            // pattern.
            timeView.text = TimeUtils.millis2String(TimeUtils.string2Millis(flowerExchange.create_time), DateFormats.yyyy_MM_dd_HH_MM_SS)
            val orderStatus = flowerExchange.order_status
            // Only "1" and "2" have their own labels, and every other value, including null, gets
            // the third label.
            numView.text = when (orderStatus) {
                "1" -> "已完成"
                "2" -> "待发货"
                else -> "已发货"
            }
            // Only status "1" is drawn grey, and all other statuses use the accent color.
            val color = if (orderStatus == "1") {
                R.color.color_c4c4c4
            } else {
                R.color.color_ec6434
            }
            numView.setTextColor(ContextCompat.getColor(fragment.mContext, color))
        }

        init {
            // This is attached once per holder rather than in bind, so recycling never stacks
            // listeners.
            itemView.setOnClickListener {
                val item = itemView.tag as FlowerExchangeItem
                Intent(fragment.mContext, OrderDetailActivity::class.java).run {
                    // The detail screen receives the order under the "order_id" extra key.
                    putExtra("order_id", item.order_id)
                    fragment.startActivity(this)
                }
            }
        }
    }
}
