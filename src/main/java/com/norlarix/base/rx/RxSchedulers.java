/*
 * Builds ObservableTransformers for use with compose: ioToMain and applySingle choose where work
 * and callbacks run, applySchedulers adds the view's progress UI through UIProgressTransformer,
 * and bindLifecycle completes the stream at ON_DESTROY. The class holds no state, and each call
 * returns a new transformer.
 */
package com.norlarix.base.rx;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.norlarix.base.contract.BaseView;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers for a request's threads (work on io, results on the main thread), the view's
 * progress dialog while it runs, and its end when the screen is destroyed.
 */
public final class RxSchedulers {
    private RxSchedulers() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        // Subscription and upstream work happen on the io pool; items and terminal events arrive
        // on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(mainThread());
    }

    /**
     * io to main thread, with the view's loading dialog shown until the request ends.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers(BaseView view) {
        // UIProgressTransformer is applied after observeOn, so it sees the stream on the main
        // thread.
        return upstream -> upstream.compose(RxSchedulers.<T>ioToMain()).compose(new UIProgressTransformer<>(view));
    }

    public static <T> ObservableTransformer<T, T> applySingle() {
        // Work runs on RxJava's single shared thread, so every stream using this runs its work one
        // after another.
        return upstream -> upstream.subscribeOn(Schedulers.single()).observeOn(mainThread());
    }

    /**
     * Ends the stream when the view, if it has a lifecycle, is destroyed.
     */
    public static <T> ObservableTransformer<T, T> bindLifecycle(BaseView view) {
        if (!(view instanceof LifecycleOwner)) {
            // Views without a lifecycle get the stream unchanged.
            return upstream -> upstream;
        }
        Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
        return upstream -> upstream.takeUntil(Observable.create(emitter -> {
            // Already destroyed: emitting at once makes takeUntil complete the stream immediately.
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                emitter.onNext(Lifecycle.Event.ON_DESTROY);
                return;
            }
            GenericLifecycleObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            lifecycle.addObserver(observer);
            // Removes the observer when takeUntil disposes the trigger, after the first ON_DESTROY
            // or when the stream ends.
            emitter.setCancellable(() -> lifecycle.removeObserver(observer));
        }));
    }
}
