/*
 * Stand-in for Treasure's Converter (com.baoyz.treasure, not served): turns a stored value into
 * another type; its Factory gives the converters object-valued preferences are stored through.
 */
package com.baoyz.treasure;

import java.lang.reflect.Type;

public interface Converter<F, T> {
    T convert(F value);

    interface Factory {
        <F> Converter<F, String> fromType(Type type);

        <T> Converter<String, T> toType(Type type);
    }
}
