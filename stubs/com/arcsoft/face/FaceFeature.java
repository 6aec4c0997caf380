/*
 * Stand-in for the ArcSoft face engine's FaceFeature (com.arcsoft.face, not served): the feature
 * bytes FaceEngine.extractFaceFeature writes for one face.
 */
package com.arcsoft.face;

public class FaceFeature {
    private byte[] featureData;

    public FaceFeature() {
        this(new byte[0]);
    }

    public FaceFeature(byte[] featureData) {
        this.featureData = featureData;
    }

    public byte[] getFeatureData() {
        return featureData;
    }

    public void setFeatureData(byte[] featureData) {
        this.featureData = featureData;
    }
}
