/*
 * Static helpers that turn Android bitmaps into raw byte arrays (NV21 or three-byte pixels), crop,
 * rotate or trim them to even sizes, and decode image files. File decoding runs decodeSampled,
 * then decodeWithOrientation, then applyOrientation: a bounds-only pass picks a sample size, the
 * EXIF orientation is read, and the decoded bitmap is redrawn through a matrix into a new bitmap.
 * Most helpers return null on null or out-of-range input instead of throwing.
 */
package com.norlarix.minigrowth.repository.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapUtils {

    public static final int PAINT_FLAGS = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;
    /**
     * Shared by every matrix draw; dithering and bitmap filtering smooth the pixels when the image
     * is rotated or flipped.
     */
    private static final Paint paint = new Paint(PAINT_FLAGS);

    /**
     * Convert Bitmap for camera vision
     *
     * @return byte array
     */
    public static byte[] toNv21(Bitmap bitmap, int width, int height) {
        // Only the top-left width x height region is converted, so the bitmap may be larger but
        // never smaller.
        if (bitmap == null || bitmap.getWidth() < width || bitmap.getHeight() < height) {
            return null;
        }
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        return argbToNv21(argb, width, height);
    }

    private static byte[] argbToNv21(int[] argb, int width, int height) {
        // NV21 holds a full Y plane of width*height bytes followed by interleaved V,U bytes at a
        // quarter of that count, e.g. 4x2 gives 8 Y bytes plus 4 chroma bytes, 12 in all.
        byte[] nv21 = new byte[width * height * 3 / 2];
        int y = 0;
        int uv = width * height;

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int rgb = argb[i * width + j];
                int R = (rgb & 0xFF0000) >> 16;
                int G = (rgb & 0xFF00) >> 8;
                int B = rgb & 0xFF;
                // Fixed-point BT.601 limited-range conversion; the + binds before >> so 128 rounds
                // the sum. White (255,255,255) gives (56100+128)>>8 = 219, plus 16 = 235.
                int cy = (66 * R + 129 * G + 25 * B + 128 >> 8) + 16;
                int cu = (-38 * R - 74 * G + 112 * B + 128 >> 8) + 128;
                int cv = (112 * R - 94 * G - 18 * B + 128 >> 8) + 128;
                nv21[y++] = (byte) (cy < 0 ? 0 : (cy > 255 ? 255 : cy));
                // For an even width this keeps one V,U pair per 2x2 block (even rows, even
                // columns), and the length check stops the pair from writing past the array.
                if (i % 2 == 0 && (i * width + j) % 2 == 0 && uv < nv21.length - 1) {
                    // V is written before U, which is what makes the layout NV21 rather than NV12.
                    nv21[uv++] = (byte) (cv < 0 ? 0 : (cv > 255 ? 255 : cv));
                    nv21[uv++] = (byte) (cu < 0 ? 0 : (cu > 255 ? 255 : cu));
                }
            }
        }
        return nv21;
    }

    public static byte[] toRgb(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // The byte count assumes four bytes per pixel; each pixel's bytes [a,b,c,d] become [c,b,a]
        // and the fourth byte is dropped.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] rgb = buffer.array();
        byte[] rgbSimple = new byte[rgb.length / 4 * 3];
        for (int i = 0; i < rgb.length / 4; i++) {
            rgbSimple[i * 3] = rgb[i * 4 + 2];
            rgbSimple[i * 3 + 1] = rgb[i * 4 + 1];
            rgbSimple[i * 3 + 2] = rgb[i * 4];
        }

        return rgbSimple;
    }

    /**
     * Crop bitmap
     *
     * @param area area to crop
     * @return cropped bitmap
     */
    public static Bitmap crop(Bitmap source, Rect area) {
        // Only right and bottom are checked against the bitmap size, and an empty area returns
        // null.
        if (source == null || area == null || area.isEmpty() || source.getWidth() < area.right || source.getHeight() < area.bottom) {
            return null;
        }
        return Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height(), null, false);
    }

    /**
     * Read the Bitmap from the given uri
     *
     * @param uri     uri to file
     * @param context context used to resolve the uri
     * @return Bitmap
     */
    public static Bitmap loadBitmap(Uri uri, Context context) {
        if (uri == null || context == null) {
            return null;
        }

        try {
            return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Rotate bitmap
     *
     * @param source bitmap to rotate
     * @param angle  angle to rotate
     * @return new rotated bitmap
     */
    public static Bitmap rotate(Bitmap source, float angle) {
        if (source == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Without a matrix scale the rotated bitmap is sized to the rotated bounds; filter is
        // false, so pixels are not smoothed.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
    }

    /**
     * Align image width
     *
     * @param bitmap source bitmap
     * @return adapted bitmap
     */
    public static Bitmap alignWidthTo4(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() < 4) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        boolean wasEdited = false;
        // At most three steps, e.g. a width of 1023 becomes 1020.
        while (width % 4 != 0) {
            width--;
            wasEdited = true;
        }

        if (wasEdited) {
            return crop(bitmap, new Rect(0, 0, width, height));
        }

        // An already aligned bitmap is returned as the same instance, not a copy.
        return bitmap;
    }

    /**
     * Align image width and height
     *
     * @param bitmap source bitmap
     * @return adapted bitmap
     */
    public static Bitmap alignTo4x2(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() < 4 || bitmap.getHeight() < 2) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        boolean wasEdited = false;
        while (width % 4 != 0) {
            width--;
            wasEdited = true;
        }

        // Example: 1023x767 is cropped to 1020x766.
        while (height % 2 != 0) {
            height--;
            wasEdited = true;
        }

        if (wasEdited) {
            return crop(bitmap, new Rect(0, 0, width, height));
        }

        return bitmap;
    }

    /**
     * Decodes the file and crops it to the given area, clamped to the bitmap bounds
     */
    public static Bitmap cropFile(String path, Rect rect) {
        Bitmap bm = decodeSampled(path);
        // The caller's Rect is clamped in place, so it still holds the clamped bounds after the
        // call.
        if (rect.left < 0) rect.left = 0;
        if (rect.top < 0) rect.top = 0;
        // Same as setting right to the bitmap width.
        if (rect.right > bm.getWidth()) rect.right -= (rect.right - bm.getWidth());
        if (rect.bottom > bm.getHeight()) rect.bottom -= (rect.bottom - bm.getHeight());

        return Bitmap.createBitmap(bm, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Decodes the file, downsampling images larger than 2000 px
     */
    public static Bitmap decodeSampled(String filePath) {
        final int SIZE = 2000;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass only fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int dimension = Math.max(options.outWidth, options.outHeight);

        if (dimension > SIZE) {
            options.inJustDecodeBounds = false;
            // Integer division, so 4500 px gives a sample size of 2 while 3999 px gives 1, which
            // decodes at full size.
            options.inSampleSize = dimension / SIZE;
        } else {
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
        }
        return decodeWithOrientation(filePath, options);
    }

    /**
     * Decodes the file and applies its EXIF orientation
     */
    public static Bitmap decodeWithOrientation(String filePath, BitmapFactory.Options options) {
        Bitmap source;
        // If the EXIF read fails, orientation stays 0, which needsTransform treats as no change,
        // so the image is decoded as stored.
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        source = BitmapFactory.decodeFile(filePath, options);
        source = applyOrientation(source, orientation);
        return source;
    }

    /**
     * Returns a transformed copy of the bitmap for the given EXIF orientation
     */
    public static Bitmap applyOrientation(Bitmap img, int orientation) {
        if (img == null || !needsTransform(orientation)) {
            return img;
        }

        Matrix matrix = new Matrix();
        setOrientationMatrix(orientation, matrix);

        RectF rect = new RectF(0, 0, img.getWidth(), img.getHeight());

        // mapRect turns the bounds into the box around the transformed image; a 90-degree rotation
        // of 400x300 maps to left -300, top 0, right 0, bottom 400, so the output is 300x400.
        matrix.mapRect(rect);

        Bitmap outputBitmap = Bitmap.createBitmap(Math.round(rect.width()), Math.round(rect.height()), getConfigOrDefault(img));
        // Shifting by (-left, -top), here +300 on x, moves the transformed image into the output's
        // positive coordinates.
        matrix.postTranslate(-rect.left, -rect.top);

        drawWithMatrix(img, outputBitmap, matrix);

        return outputBitmap;
    }

    @VisibleForTesting
    static void setOrientationMatrix(int orientation, Matrix outMatrix) {
        // set* replaces the matrix and post* applies after it, so flip cases rotate first and then
        // mirror on x.
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: // 2: left right
                outMatrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180: // 3:
                outMatrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: // 4: top bottom
                outMatrix.setRotate(180);
                outMatrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE: // 5: right top and vertically
                outMatrix.setRotate(90);
                outMatrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90: // 6
                outMatrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE: // 7: right bottom and vertically
                outMatrix.setRotate(-90);
                outMatrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270: // 8
                outMatrix.setRotate(-90);
                break;
            // Other values leave the matrix as passed in, which is the identity for a new Matrix.
            default: {
            }
        }
    }

    @NonNull
    private static Bitmap.Config getConfigOrDefault(@NonNull Bitmap source) {
        // Falls back to ARGB_8888 when the source reports no config, so createBitmap gets a usable
        // format.
        return (source.getConfig() != null) ? source.getConfig() : Bitmap.Config.ARGB_8888;
    }

    private static void drawWithMatrix(@NonNull Bitmap source, @NonNull Bitmap target, Matrix transform) {
        // If drawing throws, the exception is swallowed and the caller still gets the output
        // bitmap, possibly undrawn.
        try {
            Canvas canvas = new Canvas(target);
            canvas.drawBitmap(source, transform, paint);
            releaseCanvas(canvas);
        } catch (Exception ignored) {
            // We don't want to crash application.
        }
    }

    private static void releaseCanvas(Canvas canvas) {
        // Detaches the target so the canvas no longer refers to the bitmap.
        canvas.setBitmap(null);
    }

    /**
     * True only for EXIF values 2 through 8; normal (1), undefined (0) and any other value need no
     * redraw.
     */
    public static boolean needsTransform(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: // 2: left right
            case ExifInterface.ORIENTATION_ROTATE_180: // 3:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: // 4: top bottom
            case ExifInterface.ORIENTATION_TRANSPOSE: // 5: right top and vertically
            case ExifInterface.ORIENTATION_ROTATE_90: // 6
            case ExifInterface.ORIENTATION_TRANSVERSE: // 7: right bottom and vertically
            case ExifInterface.ORIENTATION_ROTATE_270: // 8
                return true;
            default:
                return false;
        }
    }
}
