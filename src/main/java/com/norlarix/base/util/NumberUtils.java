package com.norlarix.base.util;

public final class NumberUtils {
    private NumberUtils() {
    }

    /**
     * Text that is not a whole number, null included, gives 0.
     */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
