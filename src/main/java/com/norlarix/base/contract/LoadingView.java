/*
 * Adds to BaseView a setter for the loading state and an error display.
 */
package com.norlarix.base.contract;

public interface LoadingView extends BaseView {
    void setLoadingState(boolean loading);

    void showError();
}
