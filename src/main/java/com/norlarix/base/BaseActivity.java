/*
 * Base activity that sets up the screen, collects RxJava disposables and implements IView's
 * feedback calls. Messages of every kind become short toasts through ToastUtils. Loading state is
 * one lazily created ProgressDialog that is shown, queried and dismissed through the progress and
 * loading methods. onDestroy disposes the collected disposables and closes the dialog before
 * calling the platform teardown.
 */
package com.norlarix.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.norlarix.base.view.IView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * <p><strong>功能描述</strong>：创建一个BaseActivity</p>
 * Sets the layout of onGetLayoutId() (when positive), then calls onViewCreated(); disposes what
 * was added through addDisposable when destroyed.
 */
public class BaseActivity extends AppCompatActivity implements IView {
    protected Context context;
    protected Activity mActivity;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate and the layout hooks, so subclasses can already use them
        // inside onGetLayoutId and onViewCreated.
        context = this;
        mActivity = this;
        super.onCreate(savedInstanceState);
        int layoutId = onGetLayoutId();
        // With the default id 0, setContentView is skipped but onViewCreated still runs, so a
        // subclass can build its view some other way.
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        onViewCreated();
    }

    protected int onGetLayoutId() {
        return 0;
    }

    protected void onViewCreated() {
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Once onDestroy has disposed the composite, RxJava disposes any disposable added afterwards
     * right away instead of keeping it.
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void launch(Class<? extends Activity> activity) {
        startActivity(new Intent(this, activity));
    }

    public void openActivity(Class<? extends Activity> activity) {
        launch(activity);
    }

    /**
     * Only builds the ARouter Postcard; the caller must call navigation() on it to open the route.
     */
    public Postcard buildRoute(String path) {
        return ARouter.getInstance().build(path);
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        // Closed before super.onDestroy so the dialog is not left attached to the window of a
        // destroyed activity.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showShort(text);
    }

    @Override
    public void showToast(int strId) {
        ToastUtils.showShort(strId);
    }

    @Override
    public void showAlert(String text) {
        showToast(text);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showProgress(boolean cancelable) {
        // One dialog per activity, created on first use and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // While the dialog shows, the call does nothing, so showProgress(true) over a
        // non-cancelable dialog leaves it non-cancelable.
        if (!progressDialog.isShowing()) {
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        }
    }

    @Override
    public void showProgress() {
        showProgress(false);
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public boolean isShowProgress() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public boolean isLoading() {
        return isShowProgress();
    }

    @Override
    public void dismissProgress() {
        // The dialog object is kept, so the next showProgress shows the same instance again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
