/*
 * Base fragment that inflates the layout id a subclass supplies, then runs the subclass view hook
 * and ActivityUtils.setup on the host activity. Rx subscriptions passed to subscribe share one
 * pool, which is disposed when the view is destroyed. Page start and end are reported to analytics
 * on resume and pause. onVisible runs on resume and whenever the fragment is unhidden. IView
 * progress and loading calls share one lazily created ProgressDialog, and toast, alert and message
 * calls go to ToastUtils.
 */
package com.norlarix.base

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.norlarix.base.util.ActivityUtils
import com.norlarix.base.view.IView
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseFragment : Fragment(), IView {
    lateinit var mContext: Context
    private var mProgressDialog: ProgressDialog? = null
    private val mContentView: View? = null
    private var mCompositeSubscription: CompositeDisposable? = null
    private val mHandler = Handler()

    /**
     * Disposes every pooled subscription and drops the pool, because a disposed
     * CompositeDisposable would immediately dispose anything added to it later.
     */
    fun unsubscribe() {
        mCompositeSubscription?.dispose()
        mCompositeSubscription = null
    }

    fun subscribe(subscription: Disposable) {
        // The pool is rebuilt on demand, so subscribing after onDestroyView works again.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = CompositeDisposable()
        }
        mCompositeSubscription?.add(subscription)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mContext is lateinit, so startActivity, startActivityForResult and showProgress throw if
        // called before onAttach.
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = onGetLayoutId()
        // An id of zero or below, the default, falls back to the plain Fragment view.
        if (layoutId > 0) {
            return inflater.inflate(layoutId, container, false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation, so subclasses can look up views of the inflated layout here.
        onGetLayoutView()
        ActivityUtils.setup(activity)
    }

    open fun onGetLayoutView() {
    }

    open fun onGetLayoutId(): Int {
        return 0
    }

    fun post(task: Runnable) {
        mHandler.post(task)
    }

    fun post(task: Runnable, delay: Long) {
        mHandler.postDelayed(task, delay)
    }

    fun remove(task: Runnable) {
        mHandler.removeCallbacks(task)
    }

    override fun onResume() {
        super.onResume()
        // The class simple name is the analytics page key, and onPause ends the page with the same
        // key so the two calls pair up.
        MobclickAgent.onPageStart(javaClass.simpleName.intern())
        onVisible()
    }

    open fun onVisible() {

    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName.intern())
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getView(): View? {
        return mContentView ?: return super.getView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions are tied to the view, not the fragment, so they end when the view does.
        unsubscribe()
    }

    fun startActivity(activity: Class<out Activity>) {
        startActivity(Intent(mContext, activity))
    }

    fun startActivityForResult(activity: Class<out Activity>, requestCode: Int) {
        startActivityForResult(Intent(mContext, activity), requestCode)
    }

    fun showSoftInput() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    fun finishActivity() {
        activity?.finish()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Child fragments are not told of the parent's hidden state by default, so it is forwarded
        // to each of them.
        childFragmentManager.fragments.forEach { fragment -> fragment.onHiddenChanged(hidden) }
        // Subclasses see each switch back to shown, not only resumes.
        if (!hidden) {
            onVisible()
        }
    }

    override fun showToast(text: String?) {
        ToastUtils.showShort(text)
    }

    override fun showToast(strId: Int) {
        ToastUtils.showShort(strId)
    }

    override fun showProgress(cancelable: Boolean) {
        if (mProgressDialog == null) mProgressDialog = ProgressDialog(mContext)
        // A dialog already on screen is left alone, so repeated calls neither stack dialogs nor
        // change its cancelable flag.
        if (mProgressDialog?.isShowing != true) {
            mProgressDialog?.setCancelable(cancelable)
            mProgressDialog?.show()
        }
    }

    override fun showProgress() {
        showProgress(false)
    }

    override fun isShowProgress(): Boolean {
        return mProgressDialog?.isShowing ?: false
    }

    override fun dismissProgress() {
        // Any exception from dismiss is printed and swallowed, and the field then keeps the old
        // dialog.
        try {
            mProgressDialog?.dismiss()
            // Clearing the field makes the next showProgress build a new dialog from mContext.
            mProgressDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun showAlert(text: String?) {
        showToast(text)
    }

    override fun showMessage(message: String?) {
        showToast(message)
    }

    override fun showLoading() {
        showProgress()
    }

    override fun isLoading(): Boolean {
        return isShowProgress()
    }

    override fun dismissLoading() {
        dismissProgress()
    }

    fun navigationTo(path: String) {
        ARouter.getInstance().build(path).navigation()
    }

    /**
     * Returns the unsent Postcard so callers can add extras before navigating themselves.
     */
    fun navigation(path: String): Postcard {
        return ARouter.getInstance().build(path)
    }
}
