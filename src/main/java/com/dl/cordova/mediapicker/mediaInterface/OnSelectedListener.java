package com.dl.cordova.mediapicker.mediaInterface;

/**
 * Told which entry of a SelectView the user chose; id is 1-based.
 */
public interface OnSelectedListener {
    void onSelected(String title, String smallTitle, int id);
}
