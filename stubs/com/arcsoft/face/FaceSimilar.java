/*
 * Stand-in for the ArcSoft face engine's FaceSimilar (com.arcsoft.face, not served): the score
 * FaceEngine.compareFaceFeature gives two features, from 0 to 1.
 */
package com.arcsoft.face;

public class FaceSimilar {
    private float score;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
