package com.norlarix.minigrowth.mine.activity.set

import android.app.Activity
import android.content.Intent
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

        // The right-hand text is the next step and opens SetPhoneAuthCodeActivity with the number
        // typed, as "mobile".
        topBar.setRightText("下一步") {
            startActivityForResult(Intent(this, SetPhoneAuthCodeActivity::class.java)
                    .putExtra("mobile", et_phone.text.toString()), 100)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The number is bound: this screen closes with the code screen.
        if (resultCode == Activity.RESULT_OK) finish()
    }

    override fun onGetLayoutId(): Int {
        return R.layout.activity_mine_set_phone
    }
}
