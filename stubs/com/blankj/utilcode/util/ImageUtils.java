/*
 * Stand-in for Blankj's utilcode ImageUtils (com.blankj:utilcode 1.x for the support library, which
 * is not served): decoding a file, encoding a bitmap and turning bytes into a drawable.
 */
package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public final class ImageUtils {
    private ImageUtils() {
    }

    public static Bitmap getBitmap(String filePath) {
        return filePath == null ? null : BitmapFactory.decodeFile(filePath);
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    public static Drawable bytes2Drawable(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap == null ? null : new BitmapDrawable(Utils.getApp().getResources(), bitmap);
    }
}
