package com.norlarix.minigrowth.mine.activity.order

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.norlarix.base.ui.TopBarActivity
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.activity.order.fragment.FlowerDetailFragment
import com.norlarix.minigrowth.mine.activity.order.fragment.FlowerExchangeFragment
import com.norlarix.minigrowth.mine.activity.order.fragment.FlowerStategyFragment
import kotlinx.android.synthetic.main.activity_mine_flower.*

/**
 * 我的小红花: the flower count ("flower_num") over the credit record, the exchange orders and the
 * strategy, opened on the page "tab_index".
 */
@Route(path = "/mine/flower")
class FlowerActivity : TopBarActivity() {

    override fun onViewCreated() {
        super.onViewCreated()
        setBackIcon(R.mipmap.ic_nav_back)
        setTitleText("我的小红花")

        tv_flower_num.text = intent.getStringExtra("flower_num")

        val titles = arrayOf("小红花明细", "兑换记录", "小红花攻略")
        val fragments = arrayOf<Fragment>(FlowerDetailFragment(), FlowerExchangeFragment(), FlowerStategyFragment())
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        viewPager.offscreenPageLimit = fragments.size
        tabLayout.setupWithViewPager(viewPager)
        viewPager.currentItem = intent.getIntExtra("tab_index", 0)
    }

    override fun onGetLayoutId(): Int {
        return R.layout.activity_mine_flower
    }
}
