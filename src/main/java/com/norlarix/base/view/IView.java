package com.norlarix.base.view;

import com.norlarix.base.contract.BaseView;

/**
 * A screen's messages and progress dialog, on top of the common BaseView calls.
 */
public interface IView extends BaseView {
    void showProgress();

    boolean isShowProgress();

    void dismissProgress();

    void showAlert(String text);
}
