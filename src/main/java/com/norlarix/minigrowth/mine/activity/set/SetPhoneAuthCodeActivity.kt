package com.norlarix.minigrowth.mine.activity.set

import android.app.Activity
import com.blankj.utilcode.util.KeyboardUtils
import com.norlarix.base.rx.RxSchedulers
import com.norlarix.base.ui.SecurityCodeButton
import com.norlarix.base.ui.TopBarActivity
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import kotlinx.android.synthetic.main.activity_mine_set_phone_code.*

/**
 * The second step of binding a phone number: the code sent to it. The number comes as "mobile".
 */
class SetPhoneAuthCodeActivity : TopBarActivity() {
    override fun onViewCreated() {
        super.onViewCreated()

        setBackIcon(R.mipmap.ic_nav_back)
        setTitleText("输入验证码")

        KeyboardUtils.showSoftInput(et_code)
        val mobile = intent.getStringExtra("mobile") ?: ""
        val users = UserRepository.getInstance()

        // The button waits for the server while the code is sent, then counts down to a retry.
        btn_code.setOnSecurityCodeListener {
            btn_code.setState(SecurityCodeButton.STATE_LOADING)
            addDisposable(users.sendCode(mobile)
                .compose(RxSchedulers.applySingle())
                .compose(RxSchedulers.bindLifecycle(this))
                .subscribe {
                    if (!it.isSuccess) showMessage(it.message)
                    btn_code.setState(if (it.isSuccess) SecurityCodeButton.STATE_COUNTING else SecurityCodeButton.STATE_RETRY)
                })
            true
        }
        // Binds number and code on the server, then stores the number in the account
        ok.setOnClickListener {
            addDisposable(users.bindMobile(mobile, et_code.text.toString())
                .compose(RxSchedulers.applySingle())
                .compose(RxSchedulers.bindLifecycle(this))
                .subscribe {
                    if (!it.isSuccess) {
                        showMessage(it.message)
                        return@subscribe
                    }
                    val userInfo = AccountManager.getInstance().userInfo
                    userInfo.mobile = mobile
                    AccountManager.getInstance().userInfo = userInfo
                    setResult(Activity.RESULT_OK)
                    finish()
                })
        }
    }

    override fun onGetLayoutId(): Int {
        return R.layout.activity_mine_set_phone_code
    }
}
