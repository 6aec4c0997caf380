package com.norlarix.base.contract;

/**
 * Implemented by screens that can switch to their content or an empty state.
 */
public interface ViewStateCallback {
    void showContent();

    void showEmpty();
}
