package com.norlarix.minigrowth.mine.activity.set

import com.alibaba.android.arouter.facade.annotation.Route
import com.norlarix.base.ui.TopBarActivity
import com.norlarix.minigrowth.R
import kotlinx.android.synthetic.main.activity_mine_set.*

/**
 * 设置: binding a phone number and the photo upload setting.
 */
@Route(path = "/set/set")
class SetActivity : TopBarActivity() {
    override fun onViewCreated() {
        super.onViewCreated()

        setBackIcon(R.mipmap.ic_nav_back)
        setTitleText("设置")

        item_phone.setOnClickListener {
            openActivity(SetPhoneActivity::class.java)
        }
        item_video.setOnClickListener {
            openActivity(SetAccountVideoActivity::class.java)
        }
    }

    override fun onGetLayoutId(): Int {
        return R.layout.activity_mine_set
    }
}
