package com.norlarix.base.contract;

/**
 * Common view operations; loading has show, query and dismiss calls.
 */
public interface BaseView {

    void setTitleRes(int titleRes);

    void setTitle2(String title);

    void setRefreshing2(boolean refreshing);

    void showMessage(String message);

    void showLoading();

    boolean isLoading();

    void dismissLoading();
}
