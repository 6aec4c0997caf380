/*
 * Stand-in for PictureSelector's PictureMimeType (not served): the picker lists images only.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
