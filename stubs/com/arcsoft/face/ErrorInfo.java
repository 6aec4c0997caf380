/*
 * Stand-in for the ArcSoft face engine's ErrorInfo (com.arcsoft.face, not served): the result codes
 * FaceEngine returns.
 */
package com.arcsoft.face;

public final class ErrorInfo {
    public static final int MOK = 0;
    public static final int MERR_INVALID_PARAM = 2;
    public static final int MERR_BAD_STATE = 5;
    public static final int MERR_ASF_ACTIVATION_REFUSED = 90113;
    public static final int MERR_ASF_ALREADY_ACTIVATED = 90114;
    public static final int MERR_ASF_NOT_ACTIVATED = 90115;

    private ErrorInfo() {
    }
}
