/*
 * Stand-in for Treasure (com.baoyz.treasure), the SharedPreferences library whose annotation
 * processor wrote the app's Shared<Name> classes; it is not served. get hands out the class
 * generated for an interface, built with the converter factory set here.
 */
package com.baoyz.treasure;

import android.content.Context;

public final class Treasure {
    private static Converter.Factory converterFactory;

    private Treasure() {
    }

    public static void setConverterFactory(Converter.Factory factory) {
        converterFactory = factory;
    }

    public static <T> T get(Context context, Class<T> type) {
        String name = type.getPackage().getName() + ".Shared" + type.getSimpleName();
        try {
            Class<?> implementation = Class.forName(name, true, type.getClassLoader());
            return type.cast(implementation.getConstructor(Context.class, Converter.Factory.class)
                    .newInstance(context, converterFactory));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No generated preferences " + name + " for " + type, e);
        }
    }
}
