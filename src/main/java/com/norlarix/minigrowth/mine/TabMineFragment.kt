/*
 * Shows the mine tab: a header with the user's name, avatar and flower count above a list of
 * goods. Each time the fragment resumes or is shown again, refresh draws the header from
 * AccountManager's stored user info and then requests fresh user info and goods from
 * UserRepository. A UserLoginEvent on RxBus also redraws the header. Every Rx subscription is
 * handed to the base class's subscribe.
 */
package com.norlarix.minigrowth.mine

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.norlarix.base.BaseFragment
import com.norlarix.base.rx.RxBus
import com.norlarix.base.rx.RxSchedulers
import com.norlarix.base.network.BaseResp
import com.norlarix.base.util.StringUtil
import com.norlarix.minigrowth.GlideApp
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.adapter.MineAdapter
import com.norlarix.minigrowth.mine.event.UserLoginEvent
import com.norlarix.minigrowth.plugin.BabyFlutterActivity
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.account.UserInfo
import com.norlarix.minigrowth.repository.cloud.api.Goods
import kotlinx.android.synthetic.main.tab_fragment_mine.*

class TabMineFragment : BaseFragment() {
    override fun onGetLayoutId(): Int {
        return R.layout.tab_fragment_mine
    }

    // Backing list given to MineAdapter; fetched goods reach the screen through the adapter's
    // setData, not through this field.
    private var mList: MutableList<Goods> = ArrayList()
    private var mineAdapter: MineAdapter? = null

    override fun onGetLayoutView() {
        super.onGetLayoutView()
        // Pushes the settings icon down by the status bar height so it is not drawn under the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(iv_set)
        iv_set.setOnClickListener {
            navigationTo("/set/set")
        }
        val layoutManager = LinearLayoutManager(mContext)
        recyclerView.layoutManager = layoutManager
        mineAdapter = MineAdapter(this, mList)
        recyclerView.adapter = mineAdapter

        //headerView
        val loginClick: (View) -> Unit = {
            if (!AccountManager.getInstance().isVerified()) {
                // Only unverified users are sent to login; for a verified user, clicks on the name
                // or avatar do nothing.
                BabyFlutterActivity.BabyFlutterLauncher.openLogin(mContext)
            }
        }
        tv_name.setOnClickListener(loginClick)
        iv_avatar.setOnClickListener(loginClick)

        layout_flower.setOnClickListener {
            navigation("/mine/flower")
                .withString("flower_num", if (AccountManager.getInstance()
                        .isVerified()
                ) AccountManager.getInstance().getUserInfo().flowerCount else "0")
                .navigation()
        }
        // Opens the same flower screen as the block above, with the same count, but also passes
        // tab_index 1.
        layout_flower_num.setOnClickListener {
            navigation("/mine/flower")
                .withString("flower_num", if (AccountManager.getInstance()
                        .isVerified()
                ) AccountManager.getInstance().getUserInfo().flowerCount else "0")
                .withInt("tab_index", 1)
                .navigation()
        }

        //订阅登录事件
        RxBus.getDefault()
            .toObservable(UserLoginEvent::class.java)
            .subscribe { loadUserInfo() }
            .also { subscribe(it) }
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    // Fragments switched with show and hide do not get onResume, so this refreshes the tab each
    // time it becomes visible again.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refresh()
        }
    }

    private fun refresh() {
        loadUserInfo()
        // The server request runs only for verified users; otherwise only the local redraw above
        // happens.
        if (AccountManager.getInstance().isVerified()) {
            UserRepository.getInstance().getUserInfo()
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.bindLifecycle<BaseResp<UserInfo>>(this))
                .subscribe({
                    // Stores the response first, because loadUserInfo reads the user info from
                    // AccountManager, not from the response.
                    AccountManager.getInstance().setUserInfo(it.data)
                    loadUserInfo()
                }, { showMessage(it.message) })
                .also { subscribe(it) }
        }

        // Empty goods responses and failed requests are dropped, so the list keeps what it last
        // showed rather than going blank.
        UserRepository.getInstance().goods()
            .compose(RxSchedulers.ioToMain())
            .filter { it.data.isNotEmpty() }
            .subscribe({
                mineAdapter?.setData(it.data)
            }, { showMessage(it.message) })
            .also { subscribe(it) }
    }

    // Fills the header from AccountManager alone, with no network call, so it can run on login
    // events and again after a fetch.
    private fun loadUserInfo() {
        if (AccountManager.getInstance().isVerified()) {
            val userInfo = AccountManager.getInstance().getUserInfo()
            // A null nickname falls back to the mobile number.
            tv_name.text =
                if (userInfo.nickname == null) userInfo.mobile else userInfo.nickname
            GlideApp.with(this).load(userInfo.headImg)
                .placeholder(R.mipmap.ic_avator_circle)
                .circleCrop()
                .into(iv_avatar)
            tv_flower_num.text =
                StringUtil.formatAddComma(userInfo.flowerCount.toString())
        } else {
            // An unverified user sees this fixed text, the default avatar and a flower count of
            // zero.
            tv_name.text = "未登录"
            GlideApp.with(this)
                .load(R.mipmap.ic_avator_circle)
                .circleCrop()
                .into(iv_avatar)
            tv_flower_num.text = "0"
        }
    }

}
