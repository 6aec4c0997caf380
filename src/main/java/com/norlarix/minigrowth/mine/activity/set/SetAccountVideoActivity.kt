/*
 * Shows one switch for the account's auto-upload setting, read from the stored user info, where
 * "T" means on. Each toggle sends the new value to the server. Only on success is the local copy
 * updated, and turning it on also starts the upload service.
 */
package com.norlarix.minigrowth.mine.activity.set

import com.norlarix.base.rx.RxSchedulers
import com.norlarix.base.ui.TopBarActivity
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.service.UploadService
import kotlinx.android.synthetic.main.activity_mine_set_video.*

class SetAccountVideoActivity: TopBarActivity() {
    override fun onViewCreated() {
        super.onViewCreated()

        setBackIcon(R.mipmap.ic_nav_back)
        setTitleText("照片设置")

        val userInfo = AccountManager.getInstance().userInfo

        // The initial state is set before the listener is attached, so it does not send a server
        // update.
        switch_4g.isChecked = userInfo.autoUpload == "T"
        // Save the setting on the server first, then store it locally; if that fails, the switch
        // goes back to the stored state
        switch_4g.setOnCheckedChangeListener { _, isChecked ->
            addDisposable(UserRepository.getInstance().updateUserSetting(if (isChecked) "T" else "F")
                .compose(RxSchedulers.applySingle())
                .compose(RxSchedulers.bindLifecycle(this@SetAccountVideoActivity))
                .subscribe({
                    // This is the userInfo object read at start, changed and saved back, so later
                    // failures restore the switch to the last saved value.
                    userInfo.autoUpload = if (isChecked) "T" else "F"
                    AccountManager.getInstance().userInfo = userInfo
                    if(isChecked) UploadService.LAUNCHER.start()
                }, {
                    showMessage(it.message)
                    switch_4g.isChecked = userInfo.autoUpload == "T"
                }))
        }
    }

    override fun onGetLayoutId(): Int {
        return R.layout.activity_mine_set_video
    }
}
