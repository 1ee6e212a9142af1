/*
 * A sideways-dragged tick strip that turns drag distance into an integer step from 0 to max.
 * onTouchEvent turns each full stepWidth of horizontal movement into one step, then redraws and
 * reports the new fraction to the listener. onDraw shifts the ticks by the step so the strip seems
 * to roll. setVolumePercent and getVolumePercent convert between the step and a fraction of max.
 */
package com.velsavan.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel dragged sideways: every step's width of drag moves it one step within 0..max.
 */
public class HorizontalWheel extends View {

    private static final int TICK_STEPS = 4;
    private final Paint paint = new Paint();
    private final float stepWidth;
    private int max = 100;
    private int step = 0;
    private float lastX;
    private WheelVolumeListener listener;

    public HorizontalWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels per step, for example 8 px at density 2.
        stepWidth = 4 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(stepWidth / 2);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setVolumePercent(float percent) {
        // Rounds to the nearest step: 0.25 with max 100 gives step 25.
        step = Math.round(percent * max);
        invalidate();
    }

    public float getVolumePercent() {
        return (float) step / max;
    }

    public void setOnWheelVolumeChangeListener(WheelVolumeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Uses up the drag one whole stepWidth at a time and carries the remainder: with 8 px
            // steps, moving from 0 to 27 px gives three steps and leaves lastX at 24.
            while (Math.abs(event.getX() - lastX) >= stepWidth) {
                int direction = event.getX() > lastX ? 1 : -1;
                lastX += direction * stepWidth;
                // lastX still advances at either end, so dragging past 0 or max builds no backlog,
                // and reversing moves the step at once.
                if (step + direction >= 0 && step + direction <= max) {
                    step += direction;
                    invalidate();
                    if (listener != null) {
                        listener.onVolumeChanged(getVolumePercent());
                    }
                }
            }
        }
        // Returning true for ACTION_DOWN is what keeps the following MOVE events coming to this
        // view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float tickWidth = TICK_STEPS * stepWidth;
        // Ticks sit every TICK_STEPS steps, offset by step modulo TICK_STEPS, so each step moves
        // them one stepWidth and the pattern repeats every four steps; at step 6 with 8 px steps
        // the first tick is at 16 px.
        for (float x = (step % TICK_STEPS) * stepWidth; x < getWidth(); x += tickWidth) {
            canvas.drawLine(x, getHeight() / 4f, x, getHeight() * 3 / 4f, paint);
        }
    }
}
