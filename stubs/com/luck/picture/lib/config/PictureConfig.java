/*
 * Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib for the support library, not served).
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
