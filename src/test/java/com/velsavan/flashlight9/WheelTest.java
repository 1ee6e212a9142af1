/*
 * Robolectric tests that drag the main screen's hwWheel with synthetic touches, then check the SOS
 * volume in AppSettings, the ivCursor offset inside flSOSVolume, and which of the app's sounds
 * started. Each test calls launch() first, because drag() finds the wheel through
 * MainActivity.instance.
 */
package com.velsavan.flashlight9;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.velsavan.flashlight9.TestFlashLightApplication.idle;
import static com.velsavan.flashlight9.TestFlashLightApplication.launch;
import static com.velsavan.flashlight9.TestFlashLightApplication.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WheelTest {

    private final FlashLightApplication app = (FlashLightApplication) RuntimeEnvironment.getApplication();
    private final AppSettings settings = AppSettings.getInstance(app);

    /** Drags the wheel sideways by dx pixels. */
    private void drag(float dx) {
        View wheel = MainActivity.instance.findViewById(R.id.hwWheel);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500 + dx, 10, 0));
    }

    @Test
    public void draggingSetsTheValueMovesTheCursorAndTicks() {
        launch();
        drag(-40);
        assertEquals(290 / 300f, settings.getSosVolume(), 1e-6);
        assertTrue(started(app.tickSound));
        assertFalse(started(app.edgeSound));

        int width = MainActivity.instance.findViewById(R.id.flSOSVolume).getWidth();
        int padding = (int) app.getResources().getDimension(R.dimen.sos_frame_padding_left);
        assertTrue(width > 0);
        // The cursor offset is padding + (int)((width - 2 * padding) * value). For example, width
        // 620 and padding 10 give 10 + (int)(600 * 290/300) = 590.
        assertEquals((int) ((width - 2 * padding) * (290 / 300f)) + padding,
                MainActivity.instance.findViewById(R.id.ivCursor).getPaddingLeft());

        // Toggling sound off must silence later ticks, but the drag itself still goes through.
        MainActivity.instance.findViewById(R.id.soundSwitch).performClick();
        idle(100);
        drag(-40);
        assertFalse(started(app.tickSound));
    }

    @Test
    public void aDragPastEitherEndStopsThereExactly() {
        launch();
        // A 5000 px drag is far past the low end, so the value must stop at exactly 0 and the edge
        // sound must play.
        drag(-5000);
        assertEquals(0f, settings.getSosVolume(), 0);
        assertTrue(started(app.edgeSound));
        // Sets SOS progress to non-zero values so the test can show that reaching the top end
        // below resets both to 0.
        app.sosStep = 2;
        app.sosCount = 1;

        idle(100);
        drag(5000);
        assertEquals(1f, settings.getSosVolume(), 0);
        assertTrue(started(app.edgeSound));
        assertEquals(0, app.sosStep);
        assertEquals(0, app.sosCount);
    }
}
