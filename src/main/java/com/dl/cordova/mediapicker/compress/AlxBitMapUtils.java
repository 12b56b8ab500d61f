package com.dl.cordova.mediapicker.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression for upload.
 */
public class AlxBitMapUtils {
    /** The longest side of a compressed image is brought down to about this many pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /**
     * Decodes the image at src scaled down by a power of two until its longest side is at most
     * MAX_SIDE and writes it to target as a JPEG. With deleteSource the original is removed
     * afterwards. Returns false when src cannot be decoded or target cannot be written.
     */
    public static boolean compressImage(String src, String target, boolean deleteSource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) {
            return false;
        }
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
        if (deleteSource) {
            new File(src).delete();
        }
        return true;
    }
}
