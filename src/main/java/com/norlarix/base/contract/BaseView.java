/*
 * Operations a screen exposes to show toasts, messages, progress and a loading indicator.
 */
package com.norlarix.base.contract;

public interface BaseView {

    void showToast(int strId);

    void showToast(String text);

    void showProgress(boolean cancelable);

    void showMessage(String message);

    void showLoading();

    boolean isLoading();

    void dismissLoading();
}
