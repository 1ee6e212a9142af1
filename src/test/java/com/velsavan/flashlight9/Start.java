/*
 * A runnable smoke check that launches the app under Robolectric the way the home screen does and
 * prints its state. main runs this class through JUnitCore and turns the result into the exit
 * code. start resolves the launcher activity from the package manager and lets three seconds of
 * main-looper time pass so the light loop and posted work run. It then prints the screen, the
 * stored switch, sound and wheel values, the light and the wake lock.
 */
package com.velsavan.flashlight9;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, in Robolectric, lets it run a few seconds and prints what
 * a person would see. Run: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // The exit code is 0 only when every test in the class passed.
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loads whichever activity the launcher intent names, so the check follows the manifest
        // rather than assuming MainActivity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(screen, launch).setup();
        TestFlashLightApplication.idle(3000);

        MainActivity activity = MainActivity.instance;
        FlashLightApplication app = FlashLightApplication.instance;
        AppSettings settings = AppSettings.getInstance(activity);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Light switch: " + (settings.getSwitchOn() ? "on" : "off")
                + ", sound: " + (settings.getSoundOn() ? "on" : "off")
                + ", strobe/SOS wheel: " + settings.getSosVolume());
        // With a flash, the torch mode is read from the camera; otherwise the white layer's
        // visibility is the light.
        System.out.println("Light: " + (app.hasFlash ? "camera torch " + app.camera.getParameters().getFlashMode()
                : "white screen layer " + (TestFlashLightApplication.whiteLit() ? "lit" : "off")));
        System.out.println("Wake lock held: " + app.wakeLock.isHeld());
    }
}
