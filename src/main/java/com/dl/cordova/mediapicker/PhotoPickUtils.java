package com.dl.cordova.mediapicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Starts the picker screen and names what travels between it and the compose screen.
 */
public class PhotoPickUtils {
    public static final int PICK_PHOTO = 233;
    /** The picked items: JSON of a Photo list. */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /** The paths shown ticked when the picker opens. */
    public static final String KEY_SELECTED_PATHS = "SELECTED_PATHS";
    /** The 原图 option: send the originals uncompressed. */
    public static final String KEY_ORIGN_FLAG = "ORIGN_FLAG";
    public static final String VIDEO_TYPE = "video/mp4";

    public static void startPick(Activity activity, ArrayList<String> selected, boolean orignFlag) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putStringArrayListExtra(KEY_SELECTED_PATHS, selected);
        intent.putExtra(KEY_ORIGN_FLAG, orignFlag);
        activity.startActivityForResult(intent, PICK_PHOTO);
    }

    /** "video/mp4" for an .mp4 file, "image/..." for an image file, null for anything else. */
    public static String mediaType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp4":
                return VIDEO_TYPE;
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
                return "image/" + ext;
            default:
                return null;
        }
    }
}
