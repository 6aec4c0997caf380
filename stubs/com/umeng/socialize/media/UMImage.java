/*
 * Stand-in for Umeng share's UMImage (not served): a thumbnail from a resource or a url.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * Both constructors drop their arguments, unlike Umeng's UMImage, which keeps the image.
 */
public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
