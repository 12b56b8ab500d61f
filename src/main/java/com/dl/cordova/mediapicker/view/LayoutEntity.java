package com.dl.cordova.mediapicker.view;

/**
 * The saved arrangement of the text-image screen's labels.
 */
public class LayoutEntity {
}
