package com.norlarix.minigrowth.mine.activity.set

import com.blankj.utilcode.util.KeyboardUtils
import com.norlarix.base.ui.TopBarActivity
import com.norlarix.minigrowth.R
import kotlinx.android.synthetic.main.activity_mine_set_phone.*

class SetPhoneActivity: TopBarActivity() {
    override fun onViewCreated() {
        super.onViewCreated()

        setBackIcon(R.mipmap.ic_nav_back)
        setTitleText("绑定手机号")

        KeyboardUtils.showSoftInput(et_phone)

        // The right-hand text is the next step and opens SetPhoneAuthCodeActivity without passing
        // any extras.
        topBar.setRightText("下一步") {
            openActivity(SetPhoneAuthCodeActivity::class.java)
        }
    }

    override fun onGetLayoutId(): Int {
        return R.layout.activity_mine_set_phone
    }
}
