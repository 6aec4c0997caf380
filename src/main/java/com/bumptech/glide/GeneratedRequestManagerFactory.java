/*
 * Lets Glide build GlideRequests instead of a plain RequestManager for each lifecycle it tracks,
 * passing on the same four arguments unchanged; GeneratedAppGlideModuleImpl returns a new instance
 * of it.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.norlarix.minigrowth.GlideRequests;

/**
 * What Glide's annotation processor generates so that Glide makes the app's GlideRequests.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @NonNull
    @Override
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
