package com.norlarix.base.rx

import com.norlarix.base.contract.LoadingView
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer

/**
 * tip: 该类只处理错误的情况。
 */
class UIRetryTransformer<T>(private val mView: LoadingView) : ObservableTransformer<T, T> {

    override fun apply(tObservable: Observable<T>): ObservableSource<T> {
        return tObservable
                .doOnError(Consumer<Throwable> {
                    // Throwable.message can be null. The toast is shown before showError, and the
                    // error still propagates downstream afterwards.
                    mView.showToast(it.message)
                    mView.showError()
                }) //出错时
    }

    companion object {

        fun <T> create(view: LoadingView): UIRetryTransformer<T> {
            return UIRetryTransformer(view)
        }
    }
}
