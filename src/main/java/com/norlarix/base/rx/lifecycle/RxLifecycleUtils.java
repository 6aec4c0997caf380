package com.norlarix.base.rx.lifecycle;

import com.norlarix.base.contract.BaseView;
import com.norlarix.base.rx.RxSchedulers;

import io.reactivex.ObservableTransformer;

/**
 * RxSchedulers.bindLifecycle under the name some screens call.
 */
public final class RxLifecycleUtils {
    private RxLifecycleUtils() {
    }

    public static <T> ObservableTransformer<T, T> bindLifecycle(BaseView view) {
        return RxSchedulers.bindLifecycle(view);
    }
}
