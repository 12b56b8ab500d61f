/*
 * A horizontal row with a fixed label and a value text. setData caches the category names in an
 * array that each tap's list dialog reuses. Picking an entry updates the value text and reports
 * the entry to the listener, if one is set.
 */
package com.dl.cordova.mediapicker.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl.cordova.mediapicker.mediaInterface.OnSelectedListener;

import java.util.HashMap;
import java.util.List;

/**
 * A row showing the post's category. Tapping it lists the categories (maps with category_id and
 * category_name); the chosen one is shown and reported with its 1-based position.
 */
public class SelectView extends LinearLayout implements View.OnClickListener {
    private final TextView valueView;
    /**
     * Empty until setData, so a tap before it opens a dialog with no items.
     */
    private String[] names = new String[0];
    private List<HashMap> data;
    private OnSelectedListener onSelectedListener;

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels: at density 2.0 this is 24 px on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView labelView = new TextView(context);
        labelView.setText("分类");
        // Width 0 with weight 1 lets the label take all spare width, pushing the value text to the
        // end of the row.
        addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueView = new TextView(context);
        addView(valueView);
        setOnClickListener(this);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public void setData(List<HashMap> data, String cateDefault) {
        this.data = data;
        names = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            // String.valueOf turns a missing name into the text null rather than throwing.
            names[i] = String.valueOf(data.get(i).get("category_name"));
        }
        // The default is shown as given, not looked up in the list.
        valueView.setText(cateDefault);
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                valueView.setText(names[which]);
                if (onSelectedListener != null) {
                    // which is 0-based: picking the second of two categories reports that entry's
                    // name and id with position 2.
                    onSelectedListener.onSelected(names[which], String.valueOf(data.get(which).get("category_id")), which + 1);
                }
            }
        }).show();
    }
}
