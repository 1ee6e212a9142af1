/*
 * Robolectric checks of app-wide behaviour. A launch from the launcher intent must start a session
 * with the wake lock held, the white layer lit and the screen kept on. Settings written through
 * AppSettings must be read back by a freshly built singleton. Stopping the activity after the wake
 * lock was already released must be logged under the Crashlytics tag rather than thrown.
 */
package com.velsavan.flashlight9;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static com.velsavan.flashlight9.TestFlashLightApplication.launch;
import static com.velsavan.flashlight9.TestFlashLightApplication.whiteLit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherStartsASessionWithTheLightOn() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs the work that setup posted, such as the first light pass.
        TestFlashLightApplication.idle(10);

        assertTrue(MainActivity.sessionStarted);
        assertTrue(FlashLightApplication.instance.wakeLock.isHeld());
        assertTrue(whiteLit());
        assertTrue(MainActivity.instance.findViewById(R.id.flWhite).getKeepScreenOn());
    }

    @Test
    public void settingsSurviveARestart() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setSwitchOn(false);
        settings.setSoundOn(false);
        settings.setSosVolume(0.25f);
        // Clearing the singleton forces getInstance to rebuild from the stored preferences, as it
        // would after a process restart.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);

        AppSettings restarted = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(restarted.getSwitchOn());
        assertFalse(restarted.getSoundOn());
        assertEquals(0.25f, restarted.getSosVolume(), 0);
    }

    @Test
    public void leavingWithoutTheWakeLockHeldIsReportedNotThrown() {
        ActivityController<MainActivity> controller = launch();
        FlashLightApplication.instance.wakeLock.release();
        // Counting the entries beforehand means exactly one new entry shows that the stop reported
        // the failed release.
        int reported = ShadowLog.getLogsForTag("Crashlytics").size();

        controller.pause().stop();

        assertFalse(FlashLightApplication.instance.wakeLock.isHeld());
        assertEquals(reported + 1, ShadowLog.getLogsForTag("Crashlytics").size());
    }
}
