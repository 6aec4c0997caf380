/*
 * Rx error function that replaces any Throwable with Observable.error carrying an ApiException.
 * ApiExceptions pass through unchanged; other errors get a fixed message chosen by their class,
 * keep the original as cause and have code 0.
 */
package com.norlarix.base.network;

import com.google.gson.stream.MalformedJsonException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;

import retrofit2.HttpException;

class ErrorMapper implements Function {
    @Override
    public Object apply(Object o) throws Exception {
        return mapError((Throwable) o);
    }

    public static ErrorMapper create() {
        return new ErrorMapper();
    }

    public Observable mapError(Throwable error) {
        error.printStackTrace();
        if (error instanceof ApiException) {
            return Observable.error(error);
        } else if (error instanceof MalformedJsonException) {
            return Observable.error(new ApiException("数据解析错误", error));
        } else if (error instanceof IOException) {
            return Observable.error(new ApiException("加载失败，请检查网络连接", error));
        } else if (error instanceof HttpException) {
            return Observable.error(new ApiException("加载失败，请检查网络连接", error));
        }
        return Observable.error(new ApiException("发生未知错误，请稍后重试", error));
    }
}
