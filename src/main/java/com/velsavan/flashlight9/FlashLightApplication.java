/*
 * Process-wide hardware and timing for the flashlight. onCreate publishes the instance and creates
 * the wake lock and the sounds. initCamera and releaseCamera open and free the camera, and the
 * flash methods write its torch mode. startSos starts a main-looper loop in which each runSos pass
 * reads MainActivity.instance and the stored settings, picks steady, strobe or SOS, switches the
 * light through the activity and returns the delay to the next pass.
 */
package com.velsavan.flashlight9;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.crashlytics.android.Crashlytics;

import java.util.List;

/**
 * Holds the camera, the wake lock and the sounds for the whole process, and runs the light loop
 * that drives the light by the stored switch and sosVolume.
 */
public class FlashLightApplication extends Application {

    /**
     * Set in onCreate so activities and tests can reach the application without a context.
     */
    public static FlashLightApplication instance = null;
    public Camera camera = null;
    public boolean hasFlash = false;
    public boolean flashOn = false;
    public PowerManager.WakeLock wakeLock;
    public MediaPlayer switchOnSound;
    public MediaPlayer switchOffSound;
    public MediaPlayer tickSound;
    public MediaPlayer edgeSound;
    public int sosStep = 0;
    public int sosCount = 0;

    /**
     * Bound to the main looper, so every runSos pass runs on the UI thread, the same thread as the
     * activity it calls.
     */
    private final Handler sosHandler = new Handler(Looper.getMainLooper());
    private final Runnable sosRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself with the delay runSos returns, so the loop keeps going until
            // stopSos removes it.
            sosHandler.postDelayed(this, runSos());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "flashlight9:light");
        switchOnSound = MediaPlayer.create(this, R.raw.switch_on);
        switchOffSound = MediaPlayer.create(this, R.raw.switch_off);
        tickSound = MediaPlayer.create(this, R.raw.tick);
        edgeSound = MediaPlayer.create(this, R.raw.edge);
    }

    public void initCamera() {
        try {
            // An already open camera is reused, so a repeated call only re-reads the flash modes.
            if (camera == null) {
                camera = Camera.open();
            }
            List<String> flashModes = camera.getParameters().getSupportedFlashModes();
            // hasFlash is true only when the torch mode is listed; a null list counts as no flash.
            hasFlash = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        } catch (Exception ex) {
            hasFlash = false;
            Crashlytics.getInstance().core.logException(ex);
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            // Nulling the field lets the next initCamera open the camera again.
            camera = null;
        }
    }

    public void turnOnFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnOffFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        // Camera parameters take effect only when written back, hence read, change, set; the
        // camera must already be open here.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    public void startSos() {
        // Removing pending passes first keeps a repeated call from running two loops at once;
        // sosStep and sosCount are not reset, so an SOS resumes where it stopped.
        sosHandler.removeCallbacks(sosRunnable);
        flashOn = false;
        sosHandler.post(sosRunnable);
    }

    public void stopSos() {
        sosHandler.removeCallbacks(sosRunnable);
        flashOn = false;
    }

    /**
     * One pass of the light loop; returns the time until the next pass in ms. flashOn is the
     * state the loop last gave the light.
     */
    private long runSos() {
        MainActivity activity = MainActivity.instance;
        // With no activity, or with the switch off, the pass only clears flashOn and checks again
        // in 100 ms.
        if (activity == null || !AppSettings.getInstance(this).getSwitchOn()) {
            flashOn = false;
            return 100;
        }
        if (activity.isVolumeMax()) {
            if (!flashOn) {
                setLight(activity, true);
            }
            return 100;
        }
        if (activity.isVolumeBetween()) {
            setLight(activity, !flashOn);
            // Each pass toggles the light, so this delay is half a strobe period: a value of 0.2
            // gives 810 ms and 0.8 gives 240 ms.
            return (long) (1000 - 950 * AppSettings.getInstance(this).getSosVolume());
        }
        // SOS: sosStep is the letter (S, O, S), sosCount the flash within it.
        if (!flashOn) {
            setLight(activity, true);
            // The O (sosStep 1) gets a long 600 ms flash; each S gets a short 200 ms one.
            return sosStep == 1 ? 600 : 200;
        }
        setLight(activity, false);
        if (++sosCount < 3) {
            return 200;
        }
        sosCount = 0;
        sosStep = (sosStep + 1) % 3;
        // After the third flash of a letter comes a 600 ms gap before the next letter, or 1400 ms
        // once sosStep wraps to 0, so one full SOS takes 1600 + 2800 + 2400 = 6800 ms.
        return sosStep == 0 ? 1400 : 600;
    }

    private void setLight(MainActivity activity, boolean on) {
        // flashOn records the state given here, which the next pass reads; the activity does the
        // actual switching.
        flashOn = on;
        if (on) {
            activity.turnOnFlashFromSwitch();
        } else {
            activity.turnOffFlashFromSwitch();
        }
    }
}
