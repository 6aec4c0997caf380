/*
 * Converts stored objects to JSON strings and back, using a fresh Gson for each call.
 */
package com.norlarix.minigrowth.repository.prefs;

import com.baoyz.treasure.Converter;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonConverterFactory implements Converter.Factory {

    /**
     * Ignores the type argument, because toJson serializes by the model's runtime class.
     */
    @Override
    public <F> Converter<F, String> fromType(Type type) {
        return new Converter<F, String>() {
            @Override
            public String convert(F model) {
                return new Gson().toJson(model);
            }
        };
    }

    /**
     * Decodes with the full Type, so generic lists keep their element type, and a null string
     * gives null.
     */
    @Override
    public <T> Converter<String, T> toType(final Type rawType) {
        return new Converter<String, T>() {
            @Override
            public T convert(String value) {
                return new Gson().fromJson(value, rawType);
            }
        };
    }

}
