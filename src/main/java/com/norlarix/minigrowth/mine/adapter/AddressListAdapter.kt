package com.norlarix.minigrowth.mine.adapter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norlarix.base.rx.RxBus
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.activity.order.OrderAddressEditActivity
import com.norlarix.minigrowth.mine.event.AddressChangeEvent
import com.norlarix.minigrowth.repository.cloud.api.GoodsAddress

/**
 * Lists the addresses. Tapping one chooses it for the order and closes the list; its edit text
 * opens it in OrderAddressEditActivity.
 */
class AddressListAdapter(private var activity: Activity) : RecyclerView.Adapter<AddressListAdapter.ViewHolder>() {
    private var addressList: List<GoodsAddress> = ArrayList()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val consigneeView: TextView = itemView.findViewById(R.id.tv_consignee)
        private val mobileView: TextView = itemView.findViewById(R.id.tv_mobile)
        private val addressView: TextView = itemView.findViewById(R.id.tv_address)

        init {
            itemView.setOnClickListener {
                RxBus.getDefault().post(AddressChangeEvent(adapterPosition))
                activity.finish()
            }
            itemView.findViewById<View>(R.id.tv_edit).setOnClickListener {
                val intent = Intent(activity, OrderAddressEditActivity::class.java)
                intent.putExtra("address_info", addressList[adapterPosition])
                activity.startActivity(intent)
            }
        }

        fun bind(address: GoodsAddress) {
            consigneeView.text = address.consignee
            mobileView.text = address.mobile
            addressView.text = address.address
        }
    }

    fun setAddressList(list: List<GoodsAddress>) {
        addressList = list
        notifyDataSetChanged()
    }

    fun clear() {
        setAddressList(ArrayList())
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_item_address, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(addressList[position])
    }

    override fun getItemCount(): Int = addressList.size
}
