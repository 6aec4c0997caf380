/*
 * Adds common headers to every outgoing request: device id, app version, a fixed platform value of
 * "1" and the Android SDK level. It also adds the current token whenever AccountManager holds one.
 */
package com.norlarix.minigrowth.repository.cloud;

import android.os.Build;

import java.io.IOException;

import com.norlarix.base.AppContext;
import com.norlarix.base.util.AppInfoUtils;
import com.norlarix.minigrowth.repository.account.AccountManager;
import com.norlarix.minigrowth.repository.utils.DeviceIdHelper;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p><strong>功能描述</strong>：请求头拦截</p>
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any header already on the request that has the same name instead of
        // adding a second value.
        Request.Builder builder = chain.request().newBuilder()
                .header("UUID", DeviceIdHelper.getOrCreateDeviceId())
                .header("appVer", AppInfoUtils.getAppVersion(AppContext.getContext()) + "")
                .header("platform", "1")
                .header("OSVer", Build.VERSION.SDK_INT + "");
        // 当Token存在的时候就加在请求头中
        if (AccountManager.getInstance().getToken() != null) {
            // The token is read again here, so it reflects any change made since the null check.
            builder.header("token", AccountManager.getInstance().getToken());
        }
        return chain.proceed(builder.build());
    }
}
