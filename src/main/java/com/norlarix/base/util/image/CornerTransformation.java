package com.norlarix.base.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the corners a CornerStyle names with a radius in pixels, after an optional center crop.
 */
public class CornerTransformation extends BitmapTransformation {
    private final int radius;
    private final CornerStyle style;
    private boolean centerCrop;

    public CornerTransformation(int radius) {
        this(radius, CornerStyle.ALL);
    }

    public CornerTransformation(int radius, CornerStyle style) {
        this.radius = radius;
        this.style = style;
    }

    public CornerTransformation centerCrop() {
        centerCrop = true;
        return this;
    }

    public CornerTransformation build() {
        return this;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = centerCrop ? TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight) : toTransform;
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float[] radii = new float[8];
        for (int corner = 0; corner < 4; corner++) {
            radii[corner * 2] = radii[corner * 2 + 1] = style.corners[corner] ? radius : 0;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    private String key() {
        return getClass().getName() + radius + "/" + style + "/" + centerCrop;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransformation && key().equals(((CornerTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    /**
     * The corners rounded, in the order top left, top right, bottom right, bottom left.
     */
    public enum CornerStyle {
        ALL(true, true, true, true),
        LEFT(true, false, false, true),
        RIGHT(false, true, true, false),
        NONE(false, false, false, false),
        TOP_LEFT(true, false, false, false),
        TOP_RIGHT(false, true, false, false),
        BOTTOM_LEFT(false, false, false, true),
        BOTTOM_RIGHT(false, false, true, false);

        final boolean[] corners;

        CornerStyle(boolean... corners) {
            this.corners = corners;
        }
    }
}
