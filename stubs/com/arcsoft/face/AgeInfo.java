/*
 * Stand-in for the ArcSoft face engine's AgeInfo (com.arcsoft.face, not served): the age
 * FaceEngine.process estimated for one face.
 */
package com.arcsoft.face;

public class AgeInfo {
    private final int age;

    public AgeInfo(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }
}
