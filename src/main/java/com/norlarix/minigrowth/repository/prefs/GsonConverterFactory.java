package com.norlarix.minigrowth.repository.prefs;

import com.b.a.d_2;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The Gson instance is built per conversion, so the factory holds no state between calls.
 */
public class GsonConverterFactory implements d_2.a_2 {

    @Override
    public <F> d_2<F, String> a(Type type) {
        return new d_2<F, String>() {
            @Override
            public String a(F model) {
                return new Gson().toJson(model);
            }
        };
    }

    @Override
    public <T> d_2<String, T> b(final Type rawType) {
        return new d_2<String, T>() {
            @Override
            public T a(String value) {
                // A null value gives null, and malformed JSON throws Gson's JsonSyntaxException.
                return new Gson().fromJson(value, rawType);
            }
        };
    }

}
