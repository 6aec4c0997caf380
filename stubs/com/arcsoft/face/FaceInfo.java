/*
 * Stand-in for the ArcSoft face engine's FaceInfo (com.arcsoft.face, not served): a face FaceEngine
 * found, its box in image pixels and its orientation.
 */
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {
    private final Rect rect;
    private final int orient;

    public FaceInfo(Rect rect, int orient) {
        this.rect = rect;
        this.orient = orient;
    }

    public Rect getRect() {
        return rect;
    }

    public int getOrient() {
        return orient;
    }
}
