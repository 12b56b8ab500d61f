/*
 * Wraps a horizontal RadioGroup in a scroll view. setData rebuilds it with one circular
 * RadioButton per colour string and uses the list index as the button id. The group's
 * checked-change listener stores the new id and reports it with the previous one, so selectedId
 * doubles as the chosen index. setAutoSelected, called after setData, checks the first swatch only
 * while nothing is chosen.
 */
package com.dl.cordova.mediapicker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * A row of colour swatches that scrolls sideways; one is chosen at a time and reported with its
 * index in the list given to setData. With auto selection the first swatch starts chosen.
 */
public class RollerRadioGroup extends HorizontalScrollView {
    public interface OnRollerListener {
        void onItemSelected(RollerRadioGroup v, int selectedId, int lastSelectedId);
    }

    private final RadioGroup group;
    private OnRollerListener onRollerListener;
    /**
     * -1 means nothing is chosen, and setData resets it to -1 whenever it rebuilds the swatches.
     */
    private int selectedId = -1;

    public RollerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        group = new RadioGroup(context);
        group.setOrientation(RadioGroup.HORIZONTAL);
        addView(group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The listener fires only on a real change, with last equal to -1 for the first
                // choice.
                int last = selectedId;
                selectedId = checkedId;
                if (onRollerListener != null && checkedId != last) {
                    onRollerListener.onItemSelected(RollerRadioGroup.this, checkedId, last);
                }
            }
        });
    }

    public void setOnRollerListener(OnRollerListener onRollerListener) {
        this.onRollerListener = onRollerListener;
    }

    public void setData(List<String> colors) {
        group.removeAllViews();
        selectedId = -1;
        // 32 dp in pixels: at density 3 each swatch is 96 pixels with 24-pixel margins.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        int margin = size / 4;
        for (int i = 0; i < colors.size(); i++) {
            // Color.parseColor throws on a string it cannot parse, which leaves only the swatches
            // already added.
            int color = Color.parseColor(colors.get(i));
            StateListDrawable swatch = new StateListDrawable();
            // A checked swatch gets a white ring margin/2 thick (12 pixels at density 3), and an
            // unchecked one a 1-pixel grey ring. The empty state set matches any state, so it has
            // to be added last.
            swatch.addState(new int[]{android.R.attr.state_checked}, circle(color, margin / 2, Color.WHITE));
            swatch.addState(new int[]{}, circle(color, 1, Color.GRAY));
            RadioButton button = new RadioButton(getContext());
            // The ids are the list indices 0, 1, 2 and so on, which are the values onItemSelected
            // reports.
            button.setId(i);
            // Removing the radio-button drawable leaves the coloured circle background as the
            // whole swatch.
            button.setButtonDrawable(null);
            button.setBackground(swatch);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            group.addView(button, params);
        }
    }

    public void setAutoSelected(boolean autoSelected) {
        if (autoSelected && selectedId < 0 && group.getChildCount() > 0) {
            // Checking id 0 goes through the group's listener, so a set listener receives
            // onItemSelected with 0 and -1.
            group.check(0);
        }
    }

    private static GradientDrawable circle(int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
