/*
 * Maps any error from an API call to the stream that the caller receives instead. Server codes
 * that mean the session ended post a TokenExpiredEvent on RxBus and end the stream empty, so
 * subscribers see completion rather than an error. Other server errors pass through unchanged.
 * Parse, network, HTTP and unknown failures are wrapped in an ApiException with a user-facing
 * message.
 */
package com.norlarix.minigrowth.repository.cloud;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.norlarix.base.rx.RxBus;
import com.norlarix.base.network.ApiException;
import com.norlarix.base.network.BaseResp;
import com.norlarix.minigrowth.repository.prefs.PreferencesFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * <p><strong>功能描述</strong>：异常全局管理</p>
 */
class ErrorMapper implements Function<Throwable, Observable> {
    @Override
    public Observable apply(Throwable throwable) throws Exception {
        // Lets ApiClient use this object directly as the error handler function for the call
        // adapter.
        return mapError(throwable);
    }

    public static ErrorMapper create() {
        return new ErrorMapper();
    }

    public Observable mapError(Throwable throwable) {
        // Prints the stack trace of every error, including those that end the stream empty.
        throwable.printStackTrace();
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;

            // Codes 300 and 358 both post TokenExpiredEvent and end empty instead of with an error.
            if (BaseResp.CODE_WARNING == apiException.getCode()) {
                postTokenExpired();
                return Observable.empty();
            }
            if (BaseResp.CODE_MOCK == apiException.getCode()) {
                postTokenExpired();
                return Observable.empty();
            }
            // 388 also sets the mobile-network image flag and toasts the server message, besides
            // posting the event.
            if (BaseResp.CODE_LIMIT == apiException.getCode()) {
                PreferencesFactory.getUserPreferences().setShowImageInMobileNetwork(true);
                postTokenExpired();
                ToastUtils.showShort(apiException.getMessage());
                return Observable.empty();
            }

            TextUtils.isEmpty(apiException.getUrl());
            // Any other server code reaches the subscriber as the original ApiException.
            return Observable.error(throwable);
        } else if (throwable instanceof com.google.gson.stream.MalformedJsonException) {
            // This check must come before the IOException branch, because MalformedJsonException
            // is itself an IOException.
            return Observable.error(new ApiException("数据解析错误", throwable));
        } else if (throwable instanceof IOException) {
            return Observable.error(new ApiException("加载失败，请检查网络连接", throwable));
        } else if (throwable instanceof HttpException) {
            // HTTP status failures get the same network message as IOException.
            return Observable.error(new ApiException("加载失败，请检查网络连接", throwable));
        } else {
            // Any other throwable is wrapped with a generic retry message and kept as the cause.
            return Observable.error(new ApiException("发生未知错误，请稍后重试", throwable));
        }
    }

    private void postTokenExpired() {
        // Listeners on the default RxBus decide what happens on expiry; this class only signals
        // it.
        RxBus.getDefault().post(new TokenExpiredEvent());
    }
}
