package com.dl.cordova.mediapicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The background area of the text-image screen: it holds the text label, and everything drawn
 * inside it becomes the published picture.
 */
public class TextImageView extends RelativeLayout {
    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
