/*
 * Checks how server replies and thrown errors turn into ApiException. api(reply) registers a
 * canned JSON reply for the user/info path and builds a fresh Retrofit client over it, so each
 * call goes through the whole chain. failure() takes the single ApiException out of a
 * TestObserver. The first two tests parse real replies; the third hands thrown errors straight to
 * ErrorMapper.mapError.
 */
package com.norlarix.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import okhttp3.OkHttpClient;

/**
 * A reply goes through the app's own chain: OkHttp (answered by MockInterceptor), Gson with
 * ResponseAdapterFactory, RxCallAdapterFactory and ErrorMapper. Retrofit picks its Android
 * platform, hence Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorTest {
    interface Api {
        @GET("user/info")
        Observable<BaseResp<Object>> info();
    }

    private Api api(String reply) {
        // mockResponses is a static map keyed by the request path, so a later call to api()
        // replaces the earlier reply.
        MockInterceptor.mockResponses.put("user/info", reply);
        return new Retrofit.Builder()
                .baseUrl("http://127.0.0.1/")
                .client(new OkHttpClient.Builder().addInterceptor(new MockInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapterFactory(ResponseAdapterFactory.create()).create()))
                .addCallAdapterFactory(new RxCallAdapterFactory(RxJava2CallAdapterFactory.create(), null, false))
                .build()
                .create(Api.class);
    }

    @After
    public void clearReplies() {
        MockInterceptor.mockResponses.clear();
    }

    @Test
    public void errorCodeBecomesApiExceptionWithCodeAndUrl() {
        // A 401 code is not a success, so the stream fails with the server's code and message; the
        // reply has no data, so the URL stays null.
        ApiException plain = failure(api("{\"code\":401,\"message\":\"token expired\"}").info().test());
        assertEquals(401, plain.getCode());
        assertEquals("token expired", plain.getMessage());
        assertNull(plain.getUrl());

        // The url inside data is what getUrl() returns.
        ApiException withUrl = failure(api("{\"code\":302,\"message\":\"moved\",\"data\":{\"url\":\"http://127.0.0.1/new\"}}").info().test());
        assertEquals(302, withUrl.getCode());
        assertEquals("http://127.0.0.1/new", withUrl.getUrl());
    }

    @Test
    public void successfulReplyIsParsed() {
        // Code 200 passes: the value is delivered with no error and reports success.
        TestObserver<BaseResp<Object>> observer = api("{\"code\":200,\"result\":\"1\",\"message\":\"ok\"}").info().test();
        observer.assertNoErrors();
        assertTrue(observer.values().get(0).isSuccess());
    }

    @Test
    public void errorMapperSortsParseNetworkAndOtherErrors() {
        ErrorMapper mapper = ErrorMapper.create();
        MalformedJsonException parse = new MalformedJsonException("bad");
        assertEquals("数据解析错误", mapped(mapper, parse).getMessage());
        // The original parse error stays reachable as the cause.
        assertSame(parse, mapped(mapper, parse).getCause());
        assertEquals("加载失败，请检查网络连接", mapped(mapper, new IOException("down")).getMessage());
        assertEquals("发生未知错误，请稍后重试", mapped(mapper, new IllegalStateException()).getMessage());
        ApiException own = new ApiException(500, "server");
        // An ApiException goes through as the very same instance.
        assertSame(own, mapped(mapper, own));
    }

    private static ApiException mapped(ErrorMapper mapper, Throwable error) {
        // mapError returns a stream that fails; test() subscribes to it so failure() can read the
        // error.
        return failure(mapper.mapError(error).test());
    }

    private static ApiException failure(TestObserver<?> observer) {
        // Fails unless the observer got exactly one error and it is an ApiException, which covers
        // the cast below.
        observer.assertError(ApiException.class);
        return (ApiException) observer.errors().get(0);
    }
}
