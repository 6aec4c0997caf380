/*
 * Stand-in for the ArcSoft face engine's Face3DAngle (com.arcsoft.face, not served): the pose
 * FaceEngine.process estimated for one face, in degrees.
 */
package com.arcsoft.face;

public class Face3DAngle {
    private final float yaw;
    private final float roll;
    private final float pitch;

    public Face3DAngle(float yaw, float roll, float pitch) {
        this.yaw = yaw;
        this.roll = roll;
        this.pitch = pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public float getRoll() {
        return roll;
    }

    public float getPitch() {
        return pitch;
    }
}
