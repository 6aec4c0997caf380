/*
 * Shows FlowerStategy entries as rows with a title and a body text. The adapter inflates rows and
 * hands each model to ViewHolder.bind, which fills both text views. The body text has literal
 * backslash-n pairs turned into line breaks before it is shown. Rows have no click handling.
 */
package com.norlarix.minigrowth.mine.activity.order.flower

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norlarix.base.BaseFragment
import com.norlarix.base.ui.BaseListAdapter
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.repository.cloud.api.FlowerStategy

class FlowerStategyAdapter(private var fragment: BaseFragment) : BaseListAdapter<FlowerStategy, FlowerStategyAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, inflater: LayoutInflater): ViewHolder {
        // The inflater parameter is ignored, and attachToRoot is false so that RecyclerView adds
        // the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_flower_stategy, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, model: FlowerStategy) {
        holder.bind(model)
    }

    /**
     * The count comes straight from items, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)

        /**
         * Both views are set on every bind, so a recycled row keeps no old text. For example,
         * content a\nb, with a real backslash, is shown on two lines as "a" and "b".
         */
        fun bind(flowerStategy: FlowerStategy) {
            titleView.text = flowerStategy.title
            // Turn escaped "\n" sequences from the server into real line breaks
            contentView.text = flowerStategy.content.replace("\\n", "\n")
        }

    }
}
