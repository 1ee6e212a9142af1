/*
 * A view that draws a 270-degree arc and, once spin() is called, keeps rotating it by scheduling
 * its own redraws.
 */
package com.velsavan.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning ring shown while something loads.
 */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private boolean spinning = false;
    private float angle = 0;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    /**
     * Starts the spin.
     */
    public void spin() {
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 8 px inset keeps the 8 px stroke, which is centred on the oval, inside the view
        // bounds.
        ring.set(8, 8, getWidth() - 8, getHeight() - 8);
        canvas.drawArc(ring, angle, 270, false, paint);
        if (spinning) {
            // Each frame advances 10 degrees and queues the next about 16 ms later, so a full turn
            // takes 36 frames, roughly 0.6 s; the loop lives only in onDraw, so it advances only
            // when the view is drawn.
            angle = (angle + 10) % 360;
            postInvalidateDelayed(16);
        }
    }
}
