/*
 * Draws a translucent full ring, a white arc sweeping clockwise from the top for the progress, and
 * the percent text centred. setProgress clamps the value and requests a redraw.
 */
package com.dl.cordova.circleProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a progress of 0 to 100 as a ring with its percent in the middle.
 */
public class PercentCircleView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public PercentCircleView(Context context) {
        this(context, null);
    }

    public PercentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Values are clamped to 0..100, so 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is drawn centred on the oval's edge, so insetting by its width keeps the ring
        // inside the view.
        float inset = ringPaint.getStrokeWidth();
        // Using half the shorter side keeps the ring a circle, centred even in a non-square view.
        float size = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size + inset, cy - size + inset, cx + size - inset, cy + size - inset);
        ringPaint.setColor(0x66FFFFFF);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.WHITE);
        // The arc starts at -90 degrees, which is the top; progress 25 sweeps 90 degrees to the
        // right-hand side.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
        // Shifting the baseline by half of descent plus ascent centres the text vertically on cy.
        canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
