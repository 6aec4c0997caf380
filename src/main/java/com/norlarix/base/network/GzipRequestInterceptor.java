/*
 * OkHttp interceptor that gzip-compresses request bodies as they are sent. Requests without a body
 * or already carrying a Content-Encoding header pass untouched, so nothing is compressed twice.
 * Other requests are rebuilt with the same method, a gzip Content-Encoding header and a
 * compressing body.
 */
package com.norlarix.base.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

final class GzipRequestInterceptor implements Interceptor {
    @Override public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        Request compressedRequest = originalRequest.newBuilder()
                .addHeader("Content-Encoding", "gzip")
                .method(originalRequest.method(), gzipBody(originalRequest.body()))
                .build();
        return chain.proceed(compressedRequest);
    }

    /**
     * Compression happens lazily, only when OkHttp calls writeTo; the media type is the
     * original's.
     */
    private RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {
            @Override public MediaType contentType() {
                return body.contentType();
            }

            @Override public long contentLength() {
                return -1; // We don't know the compressed length in advance!
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing writes the gzip trailer and flushes into the sink; without it the body
                // would arrive truncated.
                gzipSink.close();
            }
        };
    }
}
