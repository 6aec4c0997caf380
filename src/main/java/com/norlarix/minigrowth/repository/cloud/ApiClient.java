/*
 * Builds and caches Retrofit instances per base URL and main-thread choice. Each instance gets a
 * call adapter that runs errors through ErrorMapper, a Gson converter with the shared response
 * adapter, and its own OkHttp client. That client adds common headers through HeaderInterceptor,
 * and adds body logging and an inspector only in debug builds. Two helpers build
 * multipart/form-data bodies for text fields and file uploads.
 */
package com.norlarix.minigrowth.repository.cloud;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.norlarix.base.AppContext;
import com.norlarix.base.network.ResponseAdapterFactory;
import com.norlarix.base.network.RxCallAdapterFactory;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings("WeakerAccess")
public class ApiClient {

    public static final String multipartMediaType = "multipart/form-data";
    /**
     * The key is the base URL with the boolean appended, so for the base URL "api/" the two keys
     * are "api/true" and "api/false".
     */
    private static Map<String, Retrofit> retrofits = new HashMap<>();


    public static Retrofit getRetrofit(String baseUrl) {
        // By default, results are delivered on the main thread.
        return getRetrofit(baseUrl, true);
    }

    public static Retrofit getRetrofit(String baseUrl, boolean observeOnMain) {
        Retrofit retrofit = retrofits.get(baseUrl + observeOnMain);
        if (retrofit == null) {
            // A new OkHttpClient is built for each cache miss, so different base URLs do not share
            // a client.
            retrofit = new Retrofit.Builder()
                    .addCallAdapterFactory(createCallAdapter(ErrorMapper.create(), observeOnMain))
                    .addConverterFactory(createConverterFactory(createGson()))
                    .baseUrl(baseUrl)
                    .client(createHttpClient())
                    .build();
            retrofits.put(baseUrl + observeOnMain, retrofit);
        }
        return retrofit;
    }


    private static CallAdapter.Factory createCallAdapter(Function<Throwable, Observable> errorHandler, boolean observeOnMain) {
        // The RxJava2 adapter is wrapped so that the error mapper and the observe-on-main flag
        // apply to every call from this Retrofit.
        return new RxCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create(), errorHandler, observeOnMain);
    }

    private static Converter.Factory createConverterFactory(Gson gson) {
        return GsonConverterFactory.create(gson);

    }

    private static Gson createGson() {
        // The ResponseAdapterFactory is registered so that every response is parsed through the
        // shared response handling.
        return new com.google.gson.GsonBuilder()
                .registerTypeAdapterFactory(ResponseAdapterFactory.create())
                .create();
    }

    private static OkHttpClient createHttpClient() {
        // Interceptors run in the order they are added, so the logger sees each request before
        // HeaderInterceptor adds its headers.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(AppContext.debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new HeaderInterceptor());

        if (AppContext.debug) {
            builder.addInterceptor(new com.readystatesoftware.chuck.ChuckInterceptor(AppContext.getContext()));
        }
        // A connection must be made within 10 seconds; each read or write may wait up to 30
        // seconds.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);

        return builder.build();
    }

    @NonNull
    public static RequestBody createTextBody(String text) {
        // Text parts use the same multipart/form-data media type as file parts.
        return RequestBody.create(MediaType.parse(multipartMediaType), text);
    }

    @NonNull
    public static MultipartBody.Part createFilePart(String name, File file) {
        RequestBody body = RequestBody.create(MediaType.parse(multipartMediaType), file);
        // The uploaded file name is taken from the local file name.
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }

}
