package com.norlarix.minigrowth.mine.activity.order

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.norlarix.base.ui.TopBarActivity
import com.norlarix.minigrowth.GlideApp
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.repository.cloud.api.Goods
import kotlinx.android.synthetic.main.activity_mine_goods_info.*

/**
 * 商品详情: the goods' images, name and credits ("goods" extra), on to choosing the photos for it.
 */
@Route(path = "/order/order/goods_info")
class GoodsInfoActivity : TopBarActivity() {

    override fun onViewCreated() {
        super.onViewCreated()
        setBackIcon(R.mipmap.ic_nav_back)
        setTitleText("商品详情")

        val goods = intent.getParcelableExtra<Goods>("goods")
        tv_name.text = goods.goods_name
        tv_num.text = goods.goods_credits + "小红花"

        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = goods.imgs.size

            override fun isViewFromObject(view: View, item: Any): Boolean = view == item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideApp.with(this@GoodsInfoActivity).load(goods.imgs[position].img_url).into(imageView)
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        indicator.setIndicator(goods.imgs)
        indicator.setViewPager(viewPager)

        ok.setOnClickListener {
            buildRoute("/order/order/choose_photo")
                    .withParcelable("goods", goods)
                    .withString("img_number", IMG_NUMBER)
                    .withString("img_number_min", IMG_NUMBER_MIN)
                    .navigation(this)
        }
    }

    override fun onGetLayoutId(): Int {
        return R.layout.activity_mine_goods_info
    }

    companion object {
        /** The most and the fewest photos an order takes. */
        const val IMG_NUMBER = "10"
        const val IMG_NUMBER_MIN = "1"
    }
}
