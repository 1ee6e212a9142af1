/*
 * Test application whose onCreate prepares a clean state before FlashLightApplication.onCreate
 * builds the wake lock and players. Its static helpers are shared by every test: launch builds
 * MainActivity and runs its posted work, seedTorch gives the camera a torch, idle advances the
 * main looper, and whiteLit and started read the white layer and a sound's state.
 */
package com.velsavan.flashlight9;

import android.hardware.Camera;
import android.view.View;

import com.velsavan.common.util.CommonConfig;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Robolectric hosts it: each test starts with the statics a test before it left reset,
 * and the host's MediaPlayer, which has no decoder, is told the four raw sounds.
 */
public class TestFlashLightApplication extends FlashLightApplication {

    @Override
    public void onCreate() {
        // Statics outlive the application that Robolectric rebuilds for each test, so they are
        // cleared before anything reads them.
        MainActivity.instance = null;
        MainActivity.sessionStarted = false;
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        CommonConfig.appVisible = false;
        CommonConfig.adShowing = false;
        CommonConfig.adFree = false;
        // Registered before super.onCreate, which creates the four MediaPlayers from these
        // resources.
        for (int sound : new int[] {R.raw.switch_on, R.raw.switch_off, R.raw.tick, R.raw.edge}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(50, 0));
        }
        super.onCreate();
    }

    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(10);
        // instance here is FlashLightApplication.instance, so this clears the application's queue
        // of started activities and later checks see only what the test itself starts.
        shadowOf(instance).clearNextStartedActivities();
        return controller;
    }

    /** Gives the open camera a torch, as on a phone with a flash. */
    static void seedTorch() {
        Camera.Parameters parameters = instance.camera.getParameters();
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        // Re-running initCamera re-reads the flash modes so hasFlash becomes true, and the
        // activity's refreshFlash then runs against the updated state.
        instance.initCamera();
        MainActivity.instance.refreshFlash();
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due within that time, which
        // is what drives the light loop's postDelayed passes.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static boolean whiteLit() {
        return MainActivity.instance.findViewById(R.id.flWhite).getVisibility() == View.VISIBLE;
    }

    static boolean started(android.media.MediaPlayer sound) {
        return shadowOf(sound).getState() == ShadowMediaPlayer.State.STARTED;
    }
}
