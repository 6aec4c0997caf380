package com.norlarix.base.rx;

import com.norlarix.base.contract.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * RxSchedulers' transformers under the names some screens call.
 */
public final class RxTransformers {
    private RxTransformers() {
    }

    public static <T> ObservableTransformer<T, T> applySchedulers(BaseView view) {
        return RxSchedulers.applySchedulers(view);
    }

    public static <T> ObservableTransformer<T, T> bindLifecycle(BaseView view) {
        return RxSchedulers.bindLifecycle(view);
    }

    public static <T> ObservableTransformer<T, T> bindLifecycleDestroy(BaseView view) {
        return RxSchedulers.bindLifecycle(view);
    }
}
