/*
 * Attaches a corner-rounding transformation to Glide request options for a photo item. It reuses
 * one CornerTransformation per radius and style pair through a static cache. Because the radius is
 * fixed, the cache in practice holds one entry per distinct corner style. The apply method is
 * marked as a GlideOption extension, so it is meant to be called on request options.
 */
package com.norlarix.minigrowth.photo.weiget;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.request.RequestOptions;
import com.norlarix.base.util.image.CornerTransformation;
import com.norlarix.minigrowth.photo.model.PhotoItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 帮助对圆角变形进行缓存
 */
public class CornerTransformHelper {

    /**
     * Static helper only; it is never instantiated.
     */
    private CornerTransformHelper() {
    }

    /**
     * Entries are never evicted, so the map grows only with the number of distinct radius and
     * style pairs.
     */
    private static final Map<CacheKey, CornerTransformation> transformCache = new HashMap<>();

    @SuppressLint("CheckResult")
    @GlideOption
    public static void apply(RequestOptions options, PhotoItem item) {
        CornerTransformation.CornerStyle style = item.getCornerStyle();
        // A fixed 2dp radius converted to pixels for the current screen density, so the key
        // differs between devices but not between items.
        int radius = SizeUtils.dp2px(2.0F);
        CornerTransformHelper.CacheKey key = new CornerTransformHelper.CacheKey(radius, style);
        CornerTransformation transformation = transformCache.get(key);
        if (transformation == null) {
            // The transformation is built once per key; later items with the same style reuse the
            // same instance.
            transformation = new CornerTransformation(radius, style).build();
            transformCache.put(key, transformation);
        }
        // transform changes the passed options in place, and its return value is ignored, which is
        // why CheckResult is suppressed.
        options.transform(transformation);
    }

    private static class CacheKey {
        final int radius;

        final CornerTransformation.CornerStyle style;

        CacheKey(int radius, CornerTransformation.CornerStyle style) {
            this.radius = radius;
            this.style = style;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CornerTransformHelper.CacheKey cacheKey = (CornerTransformHelper.CacheKey) o;

            if (radius != cacheKey.radius) return false;
            // Styles are compared by reference, so two keys match only if they hold the same style
            // object.
            return style == cacheKey.style;

        }

        @Override
        public int hashCode() {
            int result = radius;
            // A null style hashes as 0, which matches equals treating two null styles as equal.
            result = 31 * result + (style != null ? style.hashCode() : 0);
            return result;
        }
    }

}
