/*
 * Fills a RecyclerView with one row per Goods, each showing a name, a credit count and a round
 * image. onCreateViewHolder inflates a row and its ViewHolder sets the click handler once.
 * onBindViewHolder stores the current Goods in the row's tag, so the handler reads whichever item
 * the recycled row shows now. A click opens the goods page through ARouter, or shows a login
 * dialog while the account is not verified. setData replaces the whole list and redraws every row.
 */
package com.norlarix.minigrowth.mine.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norlarix.base.util.StringUtil
import com.norlarix.minigrowth.GlideApp
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.TabMineFragment
import com.norlarix.minigrowth.mine.dialog.LoginDialog
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.cloud.api.Goods

class MineAdapter(
        private var fragment: TabMineFragment,
        goodsList: List<Goods>
    ) : RecyclerView.Adapter<MineAdapter.ViewHolder>() {
    private var goodsList: List<Goods>

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView
        private val numView: TextView
        private val imageView: ImageView

        init {
            nameView = itemView.findViewById(R.id.item_name)
            numView = itemView.findViewById(R.id.item_num)
            imageView = itemView.findViewById(R.id.item_img)
            // The listener is attached once per holder rather than on each bind, so it reads the
            // item from itemView.tag at click time instead of capturing one Goods.
            itemView.setOnClickListener(View.OnClickListener { v ->
                // Not logged in: show the login dialog instead of opening the goods page
                if (!AccountManager.getInstance().isVerified) {
                    // A detached fragment gives a null activity, and then the click does nothing.
                    val activity = fragment.activity
                    if (activity != null) {
                        LoginDialog(activity, false).show()
                    }
                    return@OnClickListener
                }
                val goods = itemView.tag as Goods
                ARouter.getInstance().build("/order/order/goods_info")
                        .withParcelable("goods", goods)
                        .navigation()
            })
        }

        fun bind(goods: Goods) {
            itemView.tag = goods
            nameView.text = goods.goods_name
            numView.text = StringUtil.formatAddComma(goods.goods_credits.toString()) + "朵小红花"
            // Only the first image is loaded, so imgs must be non-empty or indexing throws;
            // Glide's request follows the fragment's lifecycle.
            GlideApp.with(fragment)
                .load(goods.imgs[0].img_url)
                .circleCrop()
                .transition(DrawableTransitionOptions().crossFade(500))
                .into(imageView)
        }
    }

    init {
        this.goodsList = goodsList
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(goodsList[position])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.layout_item_mine, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return goodsList.size
    }

    fun setData(list: List<Goods>) {
        // No per-item changes are computed, so every visible row is rebound.
        this.goodsList = list
        notifyDataSetChanged()
    }
}
