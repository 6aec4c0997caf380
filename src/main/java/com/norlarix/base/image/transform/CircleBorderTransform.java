/*
 * Circle-crops the input through Glide's TransformationUtils, then paints over the result in
 * place: a stroked ring borderWidth dp wide, or, when text is set, a filled disc of color with
 * centred text. key() joins every field into one string, and equality, hashCode and the disk-cache
 * digest all use it, so two instances built with the same arguments share cached results.
 */
package com.norlarix.base.image.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops an image to a circle, then either rings it with a border or covers it with a mask
 * holding a line of text (e.g. an avatar's "tap to change").
 */
public class CircleBorderTransform extends BitmapTransformation {
    /**
     * Ring colour in border mode, mask colour in text mode.
     */
    private final int color;
    private final float borderWidth;
    /**
     * Null selects border mode; any text, even empty, selects mask mode.
     */
    private final String text;
    private final int textColor;

    /**
     * @param borderWidth in dp
     */
    public CircleBorderTransform(int borderColor, float borderWidth) {
        this(borderColor, borderWidth, null, 0);
    }

    public CircleBorderTransform(int maskColor, String text, int textColor) {
        this(maskColor, 0, text, textColor);
    }

    private CircleBorderTransform(int color, float borderWidth, String text, int textColor) {
        this.color = color;
        this.borderWidth = borderWidth;
        this.text = text;
        this.textColor = textColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Canvas canvas = new Canvas(circle);
        // Radius of the largest circle that fits: half the shorter side.
        float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        if (text == null) {
            // Converts dp to pixels; example: 2 dp at density 3 gives 6 px.
            float width = borderWidth * Resources.getSystem().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // ring inside the crop; radius 50 and width 6 give a circle of 47, painted from 44 to
            // 50.
            canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - width / 2, paint);
        } else {
            // The fill covers the whole image, so how much shows through depends on the mask
            // colour's alpha.
            canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius, paint);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            // Example: radius 60 gives a text size of 20.
            paint.setTextSize(radius / 3);
            // ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline down to centre the glyphs; ascent -15 and descent 5 put it 5 px below
            // centre.
            canvas.drawText(text, circle.getWidth() / 2f, circle.getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        }
        return circle;
    }

    private String key() {
        // The class name and colour are joined without a separator, and a null text appears as
        // "null".
        return getClass().getName() + color + "/" + borderWidth + "/" + text + "/" + textColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleBorderTransform && key().equals(((CircleBorderTransform) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
