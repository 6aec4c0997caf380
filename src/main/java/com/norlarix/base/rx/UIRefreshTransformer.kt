/*
 * Turns a LoadingView's refresh state on while an Observable runs, and off when it errors,
 * completes or is disposed; get one from create and apply it with compose.
 */
package com.norlarix.base.rx

import com.norlarix.base.contract.LoadingView
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * 订阅时打开刷新状态，出错或结束时关闭。
 */
class UIRefreshTransformer<T>(private val mView: LoadingView) : ObservableTransformer<T, T> {

    override fun apply(tObservable: Observable<T>): ObservableSource<T> {
        // This is set when the transformer is applied, not when the stream is subscribed.
        mView.setLoadingState(true)
        return tObservable
                .doOnError(Consumer<Throwable> {
                    /*
                    * 这个是对错误的处理。
                    */
                    mView.setLoadingState(false)
                })
                //出错时
                .doFinally(Action {
                    // doFinally covers completion and disposal, which doOnError does not, so on
                    // error the state is set to false twice.
                    mView.setLoadingState(false)
                })

    }

    companion object {

        fun <T> create(view: LoadingView): UIRefreshTransformer<T> {
            return UIRefreshTransformer(view)
        }
    }
}
