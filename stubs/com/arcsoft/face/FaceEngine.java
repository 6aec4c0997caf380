/*
 * Stand-in for the ArcSoft face engine (com.arcsoft.face.FaceEngine, a native SDK that is not
 * served). Its licence check stays in force: active() always refuses, as a licence server would,
 * and init() fails until the engine is activated, which only a test's own call to
 * setTestActivated may do. Once initialised it works on the NV21 image it is given: a face is a
 * region of skin-toned chroma, its feature is a grid of its luma with its mean chroma, two
 * features are as similar as their bytes are close, its age follows from its proportions (a round
 * face is a young one) and its angles from how its brightness and shape lean.
 */
package com.arcsoft.face;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceEngine {
    public static final int CP_PAF_NV21 = 2050;
    public static final long ASF_DETECT_MODE_IMAGE = 0xFFFFFFFFL;

    public static final int ASF_FACE_DETECT = 0x1;
    public static final int ASF_FACE_RECOGNITION = 0x4;
    public static final int ASF_AGE = 0x8;
    public static final int ASF_GENDER = 0x10;
    public static final int ASF_FACE3DANGLE = 0x20;

    public static final int ASF_OC_0 = 0x1;
    public static final int ASF_OC_90 = 0x2;
    public static final int ASF_OC_270 = 0x3;
    public static final int ASF_OC_180 = 0x4;

    private static final int GRID = 8;

    private static boolean activated;

    private boolean initialized;
    private int combinedMask;
    private int minFaceScale;
    private int maxFaceNum;
    private final List<AgeInfo> ages = new ArrayList<>();
    private final List<Face3DAngle> angles = new ArrayList<>();

    /**
     * For tests only: puts the engine into (or out of) the activated state a licence would give.
     */
    public static void setTestActivated(boolean value) {
        activated = value;
    }

    /**
     * The licence check: no key is accepted here.
     */
    public int active(Context context, String appId, String sdkKey) {
        return activated ? ErrorInfo.MERR_ASF_ALREADY_ACTIVATED : ErrorInfo.MERR_ASF_ACTIVATION_REFUSED;
    }

    public int init(Context context, long detectMode, int orientPriority, int scale, int maxFaceNum, int combinedMask) {
        if (!activated) {
            return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
        }
        if (scale <= 0 || maxFaceNum <= 0) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        this.minFaceScale = scale;
        this.maxFaceNum = maxFaceNum;
        this.combinedMask = combinedMask;
        this.initialized = true;
        return ErrorInfo.MOK;
    }

    public int unInit() {
        initialized = false;
        return ErrorInfo.MOK;
    }

    public int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList) {
        int check = checkImage(data, width, height, format, ASF_FACE_DETECT);
        if (check != ErrorInfo.MOK) {
            return check;
        }
        // one cell per 2x2 pixels, as NV21 keeps one chroma pair for each
        int cellsX = width / 2;
        int cellsY = height / 2;
        boolean[] skin = new boolean[cellsX * cellsY];
        for (int i = 0; i < skin.length; i++) {
            skin[i] = isSkin(data, width * height + i * 2);
        }
        int minCells = Math.max(width, height) / minFaceScale / 2;
        List<Rect> regions = new ArrayList<>();
        int[] queue = new int[skin.length];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start]) {
                continue;
            }
            skin[start] = false;
            int head = 0;
            int tail = 0;
            queue[tail++] = start;
            int left = cellsX, top = cellsY, right = -1, bottom = -1;
            while (head < tail) {
                int cell = queue[head++];
                int x = cell % cellsX;
                int y = cell / cellsX;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                int[] next = {x > 0 ? cell - 1 : -1, x < cellsX - 1 ? cell + 1 : -1,
                        y > 0 ? cell - cellsX : -1, y < cellsY - 1 ? cell + cellsX : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n]) {
                        skin[n] = false;
                        queue[tail++] = n;
                    }
                }
            }
            int boxCells = (right - left + 1) * (bottom - top + 1);
            // a face is a compact region: large enough, and filling most of its box
            if (right - left + 1 >= minCells && bottom - top + 1 >= minCells && tail * 10 >= boxCells * 6) {
                regions.add(new Rect(left * 2, top * 2, (right + 1) * 2, (bottom + 1) * 2));
            }
        }
        Collections.sort(regions, (a, b) -> b.width() * b.height() - a.width() * a.height());
        for (int i = 0; i < regions.size() && i < maxFaceNum; i++) {
            faceInfoList.add(new FaceInfo(regions.get(i), ASF_OC_0));
        }
        return ErrorInfo.MOK;
    }

    public int process(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList, int mask) {
        int check = checkImage(data, width, height, format, mask);
        if (check != ErrorInfo.MOK) {
            return check;
        }
        ages.clear();
        angles.clear();
        for (FaceInfo face : faceInfoList) {
            Rect r = face.getRect();
            if ((mask & ASF_AGE) != 0) {
                // 1:1 is a baby's round face; the longer the face, the older
                float ratio = r.height() / (float) r.width();
                ages.add(new AgeInfo(Math.max(0, Math.min(90, Math.round((ratio - 1f) * 60f)))));
            }
            if ((mask & ASF_FACE3DANGLE) != 0) {
                int midX = r.left + r.width() / 2;
                int midY = r.top + r.height() / 2;
                float whole = Math.max(1f, meanLuma(data, width, r));
                float yaw = (meanLuma(data, width, new Rect(midX, r.top, r.right, r.bottom))
                        - meanLuma(data, width, new Rect(r.left, r.top, midX, r.bottom))) / whole * 90f;
                float pitch = (meanLuma(data, width, new Rect(r.left, r.top, r.right, midY))
                        - meanLuma(data, width, new Rect(r.left, midY, r.right, r.bottom))) / whole * 90f;
                float roll = (float) Math.toDegrees(Math.atan2(
                        skinCentreY(data, width, height, new Rect(midX, r.top, r.right, r.bottom))
                                - skinCentreY(data, width, height, new Rect(r.left, r.top, midX, r.bottom)),
                        r.width() / 2f));
                angles.add(new Face3DAngle(yaw, roll, pitch));
            }
        }
        return ErrorInfo.MOK;
    }

    public int getAge(List<AgeInfo> ageInfoList) {
        if (!initialized) {
            return ErrorInfo.MERR_BAD_STATE;
        }
        ageInfoList.addAll(ages);
        return ErrorInfo.MOK;
    }

    public int getFace3DAngle(List<Face3DAngle> face3DAngleList) {
        if (!initialized) {
            return ErrorInfo.MERR_BAD_STATE;
        }
        face3DAngleList.addAll(angles);
        return ErrorInfo.MOK;
    }

    /**
     * The feature is the face's luma on an 8x8 grid followed by its mean Cr and Cb.
     */
    public int extractFaceFeature(byte[] data, int width, int height, int format, FaceInfo faceInfo, FaceFeature feature) {
        int check = checkImage(data, width, height, format, ASF_FACE_RECOGNITION);
        if (check != ErrorInfo.MOK) {
            return check;
        }
        Rect r = faceInfo.getRect();
        if (r.width() < GRID || r.height() < GRID || r.left < 0 || r.top < 0 || r.right > width || r.bottom > height) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        byte[] result = new byte[GRID * GRID + 2];
        for (int gy = 0; gy < GRID; gy++) {
            for (int gx = 0; gx < GRID; gx++) {
                Rect cell = new Rect(r.left + r.width() * gx / GRID, r.top + r.height() * gy / GRID,
                        r.left + r.width() * (gx + 1) / GRID, r.top + r.height() * (gy + 1) / GRID);
                result[gy * GRID + gx] = (byte) Math.round(meanLuma(data, width, cell));
            }
        }
        long cr = 0;
        long cb = 0;
        int count = 0;
        for (int y = r.top / 2; y < r.bottom / 2; y++) {
            for (int x = r.left / 2; x < r.right / 2; x++) {
                int index = width * height + (y * (width / 2) + x) * 2;
                cr += data[index] & 0xFF;
                cb += data[index + 1] & 0xFF;
                count++;
            }
        }
        result[GRID * GRID] = (byte) (cr / count);
        result[GRID * GRID + 1] = (byte) (cb / count);
        feature.setFeatureData(result);
        return ErrorInfo.MOK;
    }

    /**
     * The score falls from 1 (same bytes) to 0 as the mean difference of the bytes reaches 32.
     */
    public int compareFaceFeature(FaceFeature feature1, FaceFeature feature2, FaceSimilar faceSimilar) {
        if (!initialized) {
            return ErrorInfo.MERR_BAD_STATE;
        }
        byte[] a = feature1.getFeatureData();
        byte[] b = feature2.getFeatureData();
        if (a == null || b == null || a.length == 0 || a.length != b.length) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        long difference = 0;
        for (int i = 0; i < a.length; i++) {
            difference += Math.abs((a[i] & 0xFF) - (b[i] & 0xFF));
        }
        faceSimilar.setScore(Math.max(0f, 1f - difference / (float) a.length / 32f));
        return ErrorInfo.MOK;
    }

    private int checkImage(byte[] data, int width, int height, int format, int function) {
        if (!initialized || (combinedMask & function) != function) {
            return ErrorInfo.MERR_BAD_STATE;
        }
        if (format != CP_PAF_NV21 || data == null || width <= 0 || height <= 0 || width % 4 != 0
                || height % 2 != 0 || data.length < width * height * 3 / 2) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        return ErrorInfo.MOK;
    }

    private static float meanLuma(byte[] data, int width, Rect area) {
        long sum = 0;
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                sum += data[y * width + x] & 0xFF;
            }
        }
        int count = area.width() * area.height();
        return count > 0 ? sum / (float) count : 0f;
    }

    /**
     * Mean row of the skin-toned cells in the area, in pixels.
     */
    private static float skinCentreY(byte[] data, int width, int height, Rect area) {
        long rows = 0;
        int count = 0;
        for (int y = area.top / 2; y < area.bottom / 2; y++) {
            for (int x = area.left / 2; x < area.right / 2; x++) {
                if (isSkin(data, width * height + (y * (width / 2) + x) * 2)) {
                    rows += y * 2;
                    count++;
                }
            }
        }
        return count > 0 ? rows / (float) count : area.exactCenterY();
    }

    /**
     * NV21 keeps Cr before Cb; skin tones fall in a narrow box of the two.
     */
    private static boolean isSkin(byte[] data, int chromaIndex) {
        int cr = data[chromaIndex] & 0xFF;
        int cb = data[chromaIndex + 1] & 0xFF;
        return cr >= 133 && cr <= 173 && cb >= 77 && cb <= 127;
    }
}
