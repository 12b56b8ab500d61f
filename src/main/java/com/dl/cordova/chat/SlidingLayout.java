/*
 * Moves an activity's content view into this FrameLayout and hangs the layout in the decor view,
 * so this layout sees every gesture on the screen. onInterceptTouchEvent takes over a gesture once
 * it runs rightward past the touch slop and more across than down. onTouchEvent then shifts the
 * content with the finger and, on release, slides it off and finishes the activity or slides it
 * back.
 */
package com.dl.cordova.chat;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so that a swipe to the right slides the screen away and finishes
 * the activity. A shorter swipe slides it back.
 */
public class SlidingLayout extends FrameLayout {
    /**
     * The platform's scaled distance a finger must travel before a movement counts as a drag.
     */
    private final int touchSlop;
    private Activity activity;
    private View content;
    private float downX;
    private float downY;
    private boolean dragging;

    public SlidingLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is treated as the whole content. It is removed before being
        // re-added here because a view can have only one parent.
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                // This is re-evaluated on every move. With a slop of 16, 20 pixels right and 5
                // down passes, while 20 right and 30 down does not. Returning true hands the rest
                // of the gesture to onTouchEvent.
                dragging = dx > touchSlop && dx > Math.abs(event.getRawY() - downY);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Leftward movement clamps to 0, so the content never slides left of its resting place.
        float dx = Math.max(0, event.getRawX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past a third of the width commits, which on a 1080-pixel layout means
                // beyond 360 pixels.
                if (dx > getWidth() / 3f) {
                    // The activity finishes only when the slide-out animation ends.
                    content.animate().translationX(getWidth()).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    });
                } else {
                    content.animate().translationX(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
