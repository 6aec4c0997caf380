/*
 * Wraps an Observable so a BaseView shows its loading indicator while the stream runs and hides it
 * when the stream ends; get one from create and apply it with compose.
 */
package com.norlarix.base.rx

import com.norlarix.base.contract.BaseView
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * 这是一个RxJava的Transformer，通过BaseView的showLoading和dismissLoading两个方法，控制进度框的显示和隐藏。
 */
class UIProgressTransformer<T>(private val mView: BaseView) : ObservableTransformer<T, T> {

    override fun apply(tObservable: Observable<T>): ObservableSource<T> {
        // This runs when the transformer is applied, before any subscription, so composing without
        // subscribing leaves the indicator showing.
        mView.showLoading()
        return tObservable
                .doOnComplete(Action {
                    mView.dismissLoading()
                })
                .doOnError(Consumer<Throwable> {
                    mView.dismissLoading()
                })
                //出错时dismiss
                .doFinally(Action {
                    // doFinally also fires on dispose, so cancelling hides the indicator; after
                    // completion or error, dismissLoading is called a second time here.
                    mView.dismissLoading()
                })
    }

    companion object {

        fun <T> create(view: BaseView): UIProgressTransformer<T> {
            return UIProgressTransformer(view)
        }
    }

}
