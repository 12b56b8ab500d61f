/*
 * addTextView creates a label, centres it, offsets it by translation and stores it in insertion
 * order, so getTextView can return it by index. Each label has its own touch listener. That
 * listener feeds every event to a gesture detector for double taps and moves the label by the
 * finger's raw-screen delta on each move. The optional callback hears about each move, the
 * dominant direction, the end of a gesture and double taps; labels still move when no callback is
 * set.
 */
package com.dl.cordova.mediapicker.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds text labels that the user drags with a finger; a double tap on a label is reported so it
 * can be edited.
 */
public class MyRelativeLayout extends RelativeLayout {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_UP = 3;
    public static final int DIRECTION_DOWN = 4;

    public interface MyRelativeTouchCallBack {
        /** The label moves mostly in this direction (DIRECTION_*). */
        void touchMoveCallBack(int direction);

        void onTextViewMoving(TextView moveTextView);

        void onTextViewMovingDone();

        void onDoubleClick(View v);
    }

    /**
     * The index order matches the order of addTextView calls, and getTextView throws for an index
     * outside that range.
     */
    private final List<AutoSplitTextView> textViews = new ArrayList<>();
    private MyRelativeTouchCallBack callBack;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyRelativeTouchCallBack(MyRelativeTouchCallBack callBack) {
        this.callBack = callBack;
    }

    public AutoSplitTextView getTextView(int index) {
        return textViews.get(index);
    }

    /**
     * Adds a label (typeface null for the default) of textSize sp, at most maxWidth pixels wide,
     * offset by x and y from the centre.
     */
    public void addTextView(Typeface typeface, int textSize, float maxWidth, String text, int textColor, float x, float y) {
        final AutoSplitTextView textView = new AutoSplitTextView(getContext());
        // A null typeface falls back to the default, and the max width below makes long text wrap.
        textView.setTypeface(typeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setMaxWidth((int) maxWidth);
        textView.setText(text);
        textView.setTextColor(textColor);
        // Position lives in translation rather than margins, so dragging only has to add to these
        // values.
        textView.setTranslationX(x);
        textView.setTranslationY(y);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT makes a translation of (0, 0) the middle of this layout.
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
        textViews.add(textView);

        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (callBack != null) {
                    callBack.onDoubleClick(textView);
                }
                return true;
            }
        });
        textView.setOnTouchListener(new OnTouchListener() {
            // These are per-label raw screen positions; the label moves under the finger, which
            // would skew coordinates relative to the view.
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each event reaches the detector first, so a double tap is still reported
                // although the code below also moves the label.
                detector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        // Adds the delta since the previous event, so a finger moving from raw x
                        // 100 to 112 shifts the label 12 pixels right.
                        v.setTranslationX(v.getTranslationX() + dx);
                        v.setTranslationY(v.getTranslationY() + dy);
                        if (callBack != null) {
                            callBack.onTextViewMoving(textView);
                            // The direction follows the larger axis of this step: dx -3 with dy 8
                            // reports DIRECTION_DOWN, and a tie goes to the vertical pair.
                            callBack.touchMoveCallBack(Math.abs(dx) > Math.abs(dy)
                                    ? (dx < 0 ? DIRECTION_LEFT : DIRECTION_RIGHT)
                                    : (dy < 0 ? DIRECTION_UP : DIRECTION_DOWN));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (callBack != null) {
                            callBack.onTextViewMovingDone();
                        }
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the MOVE and UP events coming to this listener.
                return true;
            }
        });
    }
}
