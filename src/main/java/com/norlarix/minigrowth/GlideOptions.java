package com.norlarix.minigrowth;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide's generated options type for this app; GlideRequests hands every RequestOptions on as one.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
