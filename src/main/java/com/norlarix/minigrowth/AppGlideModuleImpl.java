package com.norlarix.minigrowth;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's defaults, with GlideRequests as the request manager type.
 */
@GlideModule
public final class AppGlideModuleImpl extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
