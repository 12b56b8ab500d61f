/*
 * Stand-in for com.lqr.optionitemview.OptionItemView, which no registry serves: a settings row with
 * an image on the left, its title (the layout's android:text) and a text on the right. Only the
 * members this app calls.
 */
package com.lqr.optionitemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OptionItemView extends LinearLayout {
    private final ImageView leftImage;
    private final TextView rightText;

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        leftImage = new ImageView(context);
        addView(leftImage);
        TextView title = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        title.setPadding(padding, 0, padding, 0);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightText = new TextView(context);
        addView(rightText);
    }

    public void setLeftImage(Bitmap bitmap) {
        leftImage.setImageBitmap(bitmap);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setRightTextMarginRight(int margin) {
        LayoutParams params = (LayoutParams) rightText.getLayoutParams();
        params.rightMargin = margin;
        rightText.setLayoutParams(params);
    }
}
