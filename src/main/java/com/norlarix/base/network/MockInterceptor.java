/*
 * OkHttp interceptor that answers matching requests from an in-memory table keyed by url suffix. A
 * match yields a 200 response with the stored body; unmatched requests go to the network.
 */
package com.norlarix.base.network;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MockInterceptor implements Interceptor {

    static final Map<String, String> mockResponses = new HashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        HttpUrl url = req.url();
        // The full url, query included, is compared: key "user/info" matches ".../user/info" but
        // not ".../user/info?id=1". When several keys match, HashMap iteration order picks the
        // winner.
        for (String endWith : mockResponses.keySet()) {
            if (url.toString().endsWith(endWith)) {
                return new Response.Builder()
                        .request(req)
                        .protocol(Protocol.HTTP_1_1)
                        .message("OK")
                        .code(200)
                        .body(ResponseBody.create(MediaType.parse("json"), mockResponses.get(endWith)))
                        .build();
            }
        }
        return chain.proceed(req);
    }
}
