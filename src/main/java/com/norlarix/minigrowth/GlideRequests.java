/*
 * Wraps Glide's request manager so that every request-building call hands back a GlideRequest
 * instead of the base builder type. The only place a GlideRequest is created is as(), and the
 * asBitmap, asGif, asDrawable, asFile, load and download overrides just call the base method and
 * downcast. Those casts rely on Glide's RequestManager building each request through as(), which
 * this class overrides. Option objects passed in through setRequestOptions are normalized to
 * GlideOptions, so later requests start from the app's options type.
 */
package com.norlarix.minigrowth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * {@link com.bumptech.glide.RequestManager} 的扩展，返回 {@link GlideRequest}。
 */
public class GlideRequests extends RequestManager {
    /**
     * Adds no state of its own; the four arguments go straight to RequestManager, which uses the
     * lifecycle and tree node to tie requests to the owning screen.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * 创建一个 {@link GlideRequest}。
     */
    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Uses the glide and context fields inherited from RequestManager, and passes this manager
        // as the owner of the new request.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // GlideOptions go to super.setRequestOptions unchanged; any other RequestOptions is copied into a
        // new GlideOptions first, so super.setRequestOptions is always handed a GlideOptions.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // 统一转换为 GlideOptions
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // RequestManager.applyDefaultRequestOptions returns the manager itself, so the cast only
        // narrows the return type for chaining.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // Same as applyDefaultRequestOptions: the base call returns this manager, and the cast
        // only restores the subclass type for chaining.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The cast holds because the base method starts from as(Bitmap.class), which this class
        // overrides to return a GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Loading an in-memory Bitmap still gives a Drawable request, since it goes through
        // asDrawable() and then load.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // The id may name either a drawable or a raw resource, as the two resource annotations
        // allow.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    /**
     * {@inheritDoc}
     */
    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Kept only to type the deprecated URL overload of the base class; it returns the same
        // Drawable request as the other load methods.
        return (GlideRequest<Drawable>) super.load(url);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        // A byte array model is decoded as image data, and the result is still typed as a Drawable
        // request.
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // The catch-all overload for any model type that a registered loader can handle.
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        // Returns a File request that targets the cached source data rather than a decoded image.
        return (GlideRequest<File>) super.downloadOnly();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        // Takes the same Object model as load(Object), but the result is typed as a File request.
        return (GlideRequest<File>) super.download(model);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        // Same cast pattern as the other as-methods: the base method starts from as(File.class),
        // so the object is already a GlideRequest.
        return (GlideRequest<File>) super.asFile();
    }

}
