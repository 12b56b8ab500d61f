package com.dl.cordova.mediapicker.view;

import android.content.Context;
import android.widget.TextView;

/**
 * The text of a draggable label; it breaks its text into lines at its maximum width.
 */
public class AutoSplitTextView extends TextView {
    public AutoSplitTextView(Context context) {
        super(context);
    }
}
