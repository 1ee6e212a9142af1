/*
 * Robolectric tests of the light itself: the switches, the torch and its sounds, the steady,
 * strobe and SOS modes driven by FlashLightApplication's loop, the power button, camera permission
 * results, and whether leaving the app keeps the light on. Each test launches MainActivity through
 * TestFlashLightApplication.launch and advances the main looper with idle so the loop runs. The
 * light is read from the camera's flash mode after seedTorch, or otherwise from the white layer's
 * visibility.
 */
package com.velsavan.flashlight9;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.velsavan.flashlight9.TestFlashLightApplication.idle;
import static com.velsavan.flashlight9.TestFlashLightApplication.launch;
import static com.velsavan.flashlight9.TestFlashLightApplication.seedTorch;
import static com.velsavan.flashlight9.TestFlashLightApplication.started;
import static com.velsavan.flashlight9.TestFlashLightApplication.whiteLit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LightTest {

    /**
     * JUnit builds a new test instance per test, so these fields hold the application and the
     * settings singleton that Robolectric created for that test.
     */
    private final FlashLightApplication app = (FlashLightApplication) RuntimeEnvironment.getApplication();
    private final AppSettings settings = AppSettings.getInstance(app);

    private String torch() {
        return app.camera.getParameters().getFlashMode();
    }

    @Test
    public void switchesTurnTheTorchAndItsSoundOnAndOff() {
        launch();
        // seedTorch must run after launch, because it needs the camera that launch opened.
        seedTorch();
        MainActivity activity = MainActivity.instance;

        // The switch starts on, so this first click turns it off.
        activity.findViewById(R.id.tbSwitch).performClick();
        assertFalse(settings.getSwitchOn());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch());
        assertTrue(started(app.switchOffSound));

        activity.findViewById(R.id.soundSwitch).performClick();
        assertFalse(settings.getSoundOn());
        idle(100);
        activity.findViewById(R.id.tbSwitch).performClick();
        assertTrue(settings.getSwitchOn());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch());
        assertFalse(started(app.switchOnSound));
    }

    @Test
    public void withoutAFlashTheWhiteLayerIsTheLight() {
        launch();
        // The Robolectric camera lists no torch mode, so without seedTorch the white layer carries
        // the light.
        assertFalse(app.hasFlash);
        assertTrue(whiteLit());

        MainActivity.instance.findViewById(R.id.tbSwitch).performClick();
        assertFalse(whiteLit());
    }

    /** The light over time: s for a short flash, L for a long one, a space for a pause. */
    private String flashes(long ms) {
        StringBuilder flashes = new StringBuilder();
        // lit counts consecutive lit samples; dark counts consecutive dark samples after a flash
        // has been recorded.
        int lit = 0;
        int dark = 0;
        for (long t = 0; t < ms; t += 50) {
            idle(50);
            if (whiteLit()) {
                lit++;
                dark = 0;
            } else if (lit > 0) {
                // A flash longer than 8 samples (400 ms) counts as long: the 600 ms O flash lasts
                // 12 samples and the 200 ms S flash lasts 4.
                flashes.append(lit > 8 ? 'L' : 's');
                lit = 0;
            } else if (++dark == 20) {
                flashes.append(' ');
            }
        }
        return flashes.toString();
    }

    @Test
    public void atTheMaximumTheLightStaysOn() {
        launch();
        // A steady light never goes dark, so no flash is ever recorded.
        assertEquals("", flashes(3000));
        assertTrue(whiteLit());
    }

    @Test
    public void inBetweenItStrobesFasterForAHigherValue() {
        settings.setSosVolume(0.2f);
        launch();
        int slow = flashes(4000).length();
        // The loop reads the setting on every pass, so changing it mid-run takes effect without a
        // relaunch.
        settings.setSosVolume(0.8f);
        int fast = flashes(4000).length();
        // At 0.2 the light toggles every 810 ms, about two flashes in 4 s; at 0.8 it toggles every
        // 240 ms, about eight.
        assertTrue(slow >= 1 && fast > 2 * slow);
    }

    @Test
    public void atZeroItFlashesSos() {
        settings.setSosVolume(0f);
        launch();
        // One SOS cycle takes 6.8 s, so 14 s holds at least one complete pattern framed by the
        // long pauses.
        assertTrue(flashes(14000).contains(" sssLLLsss "));
    }

    @Test
    public void thePowerButtonTurnsALitLightOff() {
        launch();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(10);
        assertFalse(settings.getSwitchOn());
        assertFalse(whiteLit());

        // Turning the screen back on does not relight: the switch stays off.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        assertFalse(settings.getSwitchOn());
        assertFalse(whiteLit());
    }

    @Test
    public void cameraPermissionAnswers() {
        launch();
        MainActivity activity = MainActivity.instance;
        String[] camera = {android.Manifest.permission.CAMERA};

        // Request code 1 with a denial turns the switch off; code 2 with a grant turns it on and
        // lights the white layer.
        activity.onRequestPermissionsResult(1, camera, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(settings.getSwitchOn());

        activity.onRequestPermissionsResult(2, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(settings.getSwitchOn());
        assertTrue(whiteLit());

        activity.findViewById(R.id.tbSwitch).performClick();
        // After the switch was turned off by hand, a grant under code 1 lights the white layer
        // again.
        activity.onRequestPermissionsResult(1, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(whiteLit());
    }

    @Test
    public void cameraPermissionIsAskedOnceAndNotAgainAfterARefusal() {
        settings.setSwitchOn(true);
        ActivityController<MainActivity> controller = launch();
        // Launching with the switch on but no camera permission granted plays no on sound.
        assertFalse(started(app.switchOnSound));

        Intent refusal = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {android.Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED});
        // Delivers the denial the way the system permission screen returns it: as an activity
        // result for the request-permissions intent.
        shadowOf(controller.get()).receiveResult(new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .setPackage("org.robolectric.permissioncontroller"), Activity.RESULT_OK, refusal);
        assertFalse(settings.getSwitchOn());
        controller.pause().resume();
        // launch cleared the activities started before it, so null here means resuming did not ask
        // for the permission again.
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void leavingKeepsTheLightOnlyWithTheKeyApp() {
        PackageInfo keyApp = new PackageInfo();
        keyApp.packageName = app.getPackageName() + ".pro";
        // Installing the ".pro" package makes ProChecker report pro.
        shadowOf(app.getPackageManager()).installPackage(keyApp);
        ActivityController<MainActivity> controller = launch();
        seedTorch();
        controller.pause().stop();
        idle(3000);
        assertTrue(app.wakeLock.isHeld());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch());

        shadowOf(app.getPackageManager()).deletePackage(keyApp.packageName);
        // Kept in a local because leaving without the key app sets app.camera to null.
        Camera camera = app.camera;
        controller.restart().resume().pause().stop();
        idle(3000);
        assertFalse(app.wakeLock.isHeld());
        assertNull(app.camera);
        // The torch was turned off before the camera was released.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }
}
