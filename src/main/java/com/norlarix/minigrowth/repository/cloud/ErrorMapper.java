package com.norlarix.minigrowth.repository.cloud;

import android.text.TextUtils;

import com.blankj.utilcode.util.ar;
import com.norlarix.base.rx.RxBus;
import com.norlarix.base.network.ApiException;
import com.norlarix.minigrowth.repository.prefs.PreferencesFactory;

import io.b.ab;
import io.reactivex.functions.Function;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * <p><strong>功能描述</strong>：异常全局管理</p>
 */
class ErrorMapper implements Function<Throwable, ab> {
    @Override
    public ab apply(Throwable throwable) throws Exception {
        return mapError(throwable);
    }

    public static ErrorMapper create() {
        return new ErrorMapper();
    }

    /**
     * Errors that are not ApiExceptions are wrapped in an ApiException with a user-facing message,
     * so subscribers see one error type. Other ApiExceptions pass through unchanged.
     */
    public ab mapError(Throwable throwable) {
        throwable.printStackTrace();
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;

            // Codes 300 and 358 both post TokenExpiredEvent and end through ab.b() instead of
            // ab.a.
            if (300 == apiException.getCode()) {
                postTokenExpired();
                return ab.b();
            }
            if (358 == apiException.getCode()) {
                postTokenExpired();
                return ab.b();
            }
            // 388 also sets the mobile-network image flag and hands the server message to ar.a,
            // besides posting the event.
            if (388 == apiException.getCode()) {
                PreferencesFactory.getAppPreferences().setShowImageInMobileNetwork(true);
                postTokenExpired();
                ar.a(apiException.getMessage());
                return ab.b();
            }

            TextUtils.isEmpty(apiException.getUrl());
            return ab.a(throwable);
        } else if (throwable instanceof com.google.gson.c.e_2) {
            return ab.a(new ApiException("数据解析错误", throwable));
        } else if (throwable instanceof IOException) {
            return ab.a(new ApiException("加载失败，请检查网络连接", throwable));
        } else if (throwable instanceof HttpException) {
            return ab.a(new ApiException("加载失败，请检查网络连接", throwable));
        } else {
            return ab.a(new ApiException("发生未知错误，请稍后重试", throwable));
        }
    }

    private void postTokenExpired() {
        RxBus.getDefault().post(new TokenExpiredEvent());
    }
}
