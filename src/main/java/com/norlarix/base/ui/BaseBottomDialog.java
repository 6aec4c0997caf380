/*
 * Bottom-sheet dialog base that also acts as a BaseView, so callers can show toasts, messages and
 * a progress dialog through it. Content goes into a container layout with a hidden title bar, the
 * sheet background is made transparent, and the peek height is set to the screen height. A
 * subclass names its layout in onGetDialogViewId, read in the constructor, and sets up its views
 * in onDialogCreated, which runs from onCreate.
 */
package com.norlarix.base.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlarix.base.R;
import com.norlarix.base.contract.BaseView;
import com.norlarix.base.util.DialogUtils;

/**
 * 底部弹出的BottomSheetDialog基类，默认Dialog已加入标题支持
 */
public class BaseBottomDialog extends BottomSheetDialog implements BaseView {

    /**
     * Title views of the container; all null until setContentView has run, and setTitle needs
     * them.
     */
    private View titleLine;
    private View titleLayout;
    private TextView titleView;

    /**
     * The sheet view holding the container, reached as its parent once the dialog has placed the
     * content.
     */
    private View bottomSheet;

    public BaseBottomDialog(@NonNull Activity context) {
        super(context);
        // This is called from the constructor, before subclass fields are set. Overrides must not
        // read instance fields.
        int id = onGetDialogViewId();
        // A value of 0 means the subclass calls setContentView itself.
        if (id > 0) {
            setContentView(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hook runs when the dialog is first created, after the content view set in the
        // constructor is in place.
        onDialogCreated(this);
    }

    @Override
    public void dismiss() {
        // Any Exception thrown while dismissing is swallowed.
        try {
            super.dismiss();
        } catch (Exception e) {
        }

    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {

        // The content is wrapped in a container whose title header stays hidden until setTitle is
        // called.
        ViewGroup parent = (ViewGroup)getLayoutInflater().inflate(R.layout.dialog_bottom_container,
                null);
        titleLayout = parent.findViewById(R.id.dbc_title_layout);
        titleLine = parent.findViewById(R.id.dbc_title_line);
        titleLayout.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
        titleView = parent.findViewById(R.id.dbc_title);
        // Inflating with a parent attaches the content inside the container.
        getLayoutInflater().inflate(layoutResId, parent);
        super.setContentView(parent);
        // This must follow super.setContentView, because only then does the container have a
        // parent.
        bottomSheet = (View)parent.getParent();
        // Transparent so only the container's own background shows.
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        // With the peek height at the screen height, the sheet opens fully expanded instead of
        // partly collapsed.
        BottomSheetBehavior.from(bottomSheet).setPeekHeight(ScreenUtils.getScreenHeight());
    }

    @Override
    public void setTitle(CharSequence title) {
        // This requires setContentView to have run first. Otherwise titleView is null.
        titleView.setText(title);
        titleLayout.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String text) {
        // Short toast through ToastUtils; the dialog's context is not passed.
        ToastUtils.showShort(text);
    }

    @Override
    public void showToast(int strId) {
        ToastUtils.showShort(strId);
    }

    /**
     * Read in the constructor; a positive id is passed to setContentView there.
     */
    protected int onGetDialogViewId() {
        return 0;
    }

    /**
     * Dialog 创建完成后回调
     *
     * @param dialog 当前 dialog
     */
    protected void onDialogCreated(BaseBottomDialog dialog) {
    }

    @Override
    public void showProgress(boolean cancelable) {
        // The dialog is created lazily, and show is skipped while it is already showing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        if (!progressDialog.isShowing()) {
            // cancelable is applied only when a show happens, so a call while showing keeps the
            // earlier setting.
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        }
    }

    /**
     * Null until showProgress creates it and again after a dismissLoading that does not throw.
     */
    private ProgressDialog progressDialog;

    @Override
    public void showLoading() {
        // Loading from here is always non-cancelable.
        showProgress(false);
    }

    @Override
    public boolean isLoading() {
        // False when no dialog exists, including after dismissLoading has cleared it.
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                // The reference is cleared so the next call creates a new dialog. If dismiss
                // throws, the old one is kept.
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void showMessage(String message) {
        // Message display is delegated to DialogUtils with the dialog's context.
        DialogUtils.showMessage(getContext(), message);
    }
}
