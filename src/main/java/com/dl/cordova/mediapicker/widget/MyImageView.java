/*
 * An ImageView whose setImageURL hands a URL to Picasso to load into it; a null or empty URL is
 * ignored and the current picture stays.
 */
package com.dl.cordova.mediapicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * An ImageView that loads its picture from a URL.
 */
public class MyImageView extends ImageView {
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(String url) {
        if (url != null && !url.isEmpty()) {
            Picasso.with(getContext()).load(url).into(this);
        }
    }
}
