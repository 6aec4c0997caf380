package com.norlarix.minigrowth.mine.activity.set

import com.blankj.utilcode.util.KeyboardUtils
import com.norlarix.base.ui.TopBarActivity
import com.norlarix.minigrowth.R
import kotlinx.android.synthetic.main.activity_mine_set_phone_code.*

/**
 * The second step of binding a phone number: the code sent to it.
 */
class SetPhoneAuthCodeActivity : TopBarActivity() {
    override fun onViewCreated() {
        super.onViewCreated()

        setBackIcon(R.mipmap.ic_nav_back)
        setTitleText("输入验证码")

        KeyboardUtils.showSoftInput(et_code)

        ok.setOnClickListener {
            finish()
        }
    }

    override fun onGetLayoutId(): Int {
        return R.layout.activity_mine_set_phone_code
    }
}
