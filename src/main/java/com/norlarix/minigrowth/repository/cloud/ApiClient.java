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

import io.b.ab;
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
     * Holds one Retrofit per base URL and thread flag, built on first use and reused after that.
     */
    private static Map<String, Retrofit> retrofits = new HashMap<>();


    public static Retrofit getRetrofit(String baseUrl) {
        return getRetrofit(baseUrl, true);
    }

    public static Retrofit getRetrofit(String baseUrl, boolean observeOnMain) {
        // The key is the URL with the boolean appended, ending in "true" or "false", so one URL
        // can hold two separate clients.
        Retrofit retrofit = retrofits.get(baseUrl + observeOnMain);
        if (retrofit == null) {
            // Each cached Retrofit gets its own OkHttpClient, Gson and error mapper; none are
            // shared between keys.
            retrofit = new Retrofit.Builder()
                    .addCallAdapterFactory(createCallAdapter(ErrorMapper.create(), observeOnMain))
                    .addConverterFactory(createConverterFactory(createGson()))
                    .baseUrl(baseUrl)
                    .client(createHttpClient())
                    .c();
            retrofits.put(baseUrl + observeOnMain, retrofit);
        }
        return retrofit;
    }


    private static CallAdapter.Factory createCallAdapter(Function<Throwable, ab> errorHandler, boolean observeOnMain) {
        return new RxCallAdapterFactory(e.a.a.h.a(), errorHandler, observeOnMain);
    }

    private static Converter.Factory createConverterFactory(Gson gson) {
        return GsonConverterFactory.create(gson);

    }

    private static Gson createGson() {
        return new com.google.gson.GsonBuilder()
                .a(ResponseAdapterFactory.create())
                .j();
    }

    private static OkHttpClient createHttpClient() {
        // Bodies are logged only when AppContext.debug is set; otherwise logging is off.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .a(new HttpLoggingInterceptor().setLevel(AppContext.debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .a(new HeaderInterceptor());

        if (AppContext.debug) {
            // This extra interceptor is added only in debug.
            builder.a(new com.f.a.c_2(AppContext.getContext()));
        }
        builder.b(10, TimeUnit.SECONDS);
        builder.c(30, TimeUnit.SECONDS);
        builder.d(30, TimeUnit.SECONDS);

        return builder.c();
    }

    @NonNull
    public static RequestBody createTextBody(String text) {
        // Text parts also carry the multipart/form-data type.
        return RequestBody.create(MediaType.b(multipartMediaType), text);
    }

    @NonNull
    public static MultipartBody.Part createFilePart(String name, File file) {
        RequestBody body = RequestBody.create(MediaType.b(multipartMediaType), file);
        // The part's file name comes from the file itself; name is only the form field.
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }

}
