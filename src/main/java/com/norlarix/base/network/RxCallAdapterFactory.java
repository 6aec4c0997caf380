/*
 * Retrofit call adapter factory that lets RxJava2CallAdapterFactory build each adapter and
 * decorates those for Observable return types. A decorated Observable optionally moves to the main
 * thread and then passes any error to a handler that supplies a replacement Observable. The
 * handler is ErrorMapper unless the caller gives one.
 */
package com.norlarix.base.network;

import android.support.annotation.NonNull;

import com.norlarix.base.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Wraps the call adapters of {@link RxJava2CallAdapterFactory} and passes their errors
 * through an error handler.
 */
public class RxCallAdapterFactory extends CallAdapter.Factory {

    private final boolean observeOnMain;

    private final RxJava2CallAdapterFactory delegateFactory;
    private final Function<Throwable, Observable> errorHandler;

    public RxCallAdapterFactory(RxJava2CallAdapterFactory delegateFactory, Function<Throwable, Observable> errorHandler, boolean observeOnMain) {
        this.delegateFactory = delegateFactory;
        // With a null handler, ErrorMapper is used, so wrapped Observables end with ApiException
        // errors.
        if (errorHandler == null) {
            this.errorHandler = ErrorMapper.create();
        } else {
            this.errorHandler = errorHandler;
        }
        this.observeOnMain = observeOnMain;
    }

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        CallAdapter<?, ?> delegate = delegateFactory.get(returnType, annotations, retrofit);
        // Only returns whose raw type is Observable are wrapped; every other result, null included, comes
        // back from the delegate as is.
        if (delegate != null) {
            // getRawType drops type arguments, so Observable<Foo> and a raw Observable both match.
            Class<?> rawType = getRawType(returnType);
            if (Observable.class == rawType) {
                Type responseType;
                if (returnType instanceof ParameterizedType) {
                    // For Observable<Foo> this is Foo; a raw Observable keeps the return type itself.
                    responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
                } else {
                    responseType = returnType;
                }
                return new RxCallAdapter(delegate, responseType, errorHandler, observeOnMain);
            }
        }
        // Other return types are left to the delegate.
        return delegate;
    }

    /**
     * Decorator that leaves response type and call conversion to the delegate and only changes the
     * Observable it produces.
     */
    private static final class RxCallAdapter<R, T> implements CallAdapter<R, Object> {
        private final CallAdapter<R, Observable<T>> delegate;
        private Type responseType;
        private final Function<Throwable, Observable<T>> errorHandler;
        private final boolean observeOnMain;

        RxCallAdapter(CallAdapter<R, Observable<T>> delegate,
                      Type responseType,
                      Function<Throwable, Observable<T>> errorHandler,
                      boolean observeOnMain
        ) {
            this.delegate = delegate;
            this.responseType = responseType;
            this.errorHandler = errorHandler;
            this.observeOnMain = observeOnMain;
        }

        @Override
        public Type responseType() {
            // Returns the delegate's response type, which Retrofit uses to choose the body
            // converter.
            return delegate.responseType();
        }

        @Override
        public Observable<T> adapt(@NonNull Call<R> call) {
            Observable<T> observable = delegate.adapt(call);
            // observeOn comes before onErrorResumeNext, so with observeOnMain the error handler
            // runs on the main thread and its replacement Observable emits there.
            if (observeOnMain) {
                observable = observable.observeOn(RxSchedulers.mainThread());
            }
            // A failed stream is replaced by the handler's Observable, e.g.
            // Observable.error(ApiException) from ErrorMapper.
            return observable.onErrorResumeNext(errorHandler);
        }
    }
}
