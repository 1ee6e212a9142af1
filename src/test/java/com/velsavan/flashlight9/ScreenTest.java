/*
 * Robolectric tests of MainActivity's screen features other than the light: the rating dialog on
 * the first back press and going home afterwards, the fullscreen ad layer from CommonConfig,
 * banner rotation by the activity's ad timer, the app wall, and the lock-screen offer, enable
 * button and settings button. Each test starts from TestFlashLightApplication.launch, which
 * empties the application's started-activity queue. getNextStartedActivity therefore returns only
 * what the test's own clicks start.
 */
package com.velsavan.flashlight9;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.mobvista.msdk.shell.MVActivity;
import com.velsavan.common.util.CommonConfig;

import net.zenjoy.lockscreen.LockScreenConfig;
import net.zenjoy.lockscreen.LockService;
import net.zenjoy.lockscreen.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import static com.velsavan.flashlight9.TestFlashLightApplication.idle;
import static com.velsavan.flashlight9.TestFlashLightApplication.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    private final FlashLightApplication app = (FlashLightApplication) RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    /**
     * The same preferences file that RateDialog and the back handling write to.
     */
    private final SharedPreferences rater = app.getSharedPreferences("apprater", Context.MODE_PRIVATE);

    @Test
    public void firstBackAsksForARatingAndLaterBacksGoHome() {
        launch();
        MainActivity.instance.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // first_back is read with a default of true, so false means the first press was recorded.
        assertFalse(rater.getBoolean("first_back", true));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets anything the click posted run before the started activity is read.
        idle(10);
        Intent store = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(rater.getBoolean("dont_show_again", false));

        MainActivity.instance.onBackPressed();
        // With dont_show_again set, back starts the home screen instead of showing the dialog.
        assertTrue(shadowApp.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void noThanksAsksNeverAgain() {
        launch();
        MainActivity.instance.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(rater.getBoolean("dont_show_again", false));
        // "No thanks" only stores the flag and opens nothing.
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void aFullscreenAdOpensTheSessionUntilTapped() {
        launch();
        View ad = MainActivity.instance.fullscreenAdView;
        assertTrue(CommonConfig.adShowing);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The progress wheel is already hidden, which CommonConfig does once the ad reports it has
        // loaded.
        assertEquals(View.GONE, MainActivity.instance.adProgressWheel.getVisibility());

        ad.performClick();
        assertFalse(CommonConfig.adShowing);
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void noFullscreenAdWhenAdFree() {
        // Set before launch because the session start reads it; TestFlashLightApplication resets
        // it for the next test.
        CommonConfig.adFree = true;
        launch();
        assertFalse(CommonConfig.adShowing);
        assertEquals(View.GONE, MainActivity.instance.fullscreenAdView.getVisibility());
    }

    @Test
    public void bannersRotateWhileTheAppIsVisible() {
        launch();
        MainActivity activity = MainActivity.instance;
        // The expected order: interAdA shows first, so the fifth run comes back to it.
        View[] ads = {activity.interAdB, activity.interAdC, activity.interAdD, activity.interAdE, activity.interAdA};
        for (View next : ads) {
            activity.adTimerTask.run();
            idle(10);
            // Exactly one banner is visible after each run; the others are INVISIBLE rather than
            // GONE.
            for (View ad : ads) {
                assertEquals(ad == next ? View.VISIBLE : View.INVISIBLE, ad.getVisibility());
            }
        }

        // Once the app is not visible, a run leaves the banners as they are, so A stays shown.
        CommonConfig.appVisible = false;
        activity.adTimerTask.run();
        idle(10);
        assertEquals(View.VISIBLE, activity.interAdA.getVisibility());
    }

    @Test
    public void aNewActivityRotatesBannersAndTheOldTimerStops() {
        MainActivity old = launch().pause().stop().destroy().get();
        // java.util.Timer throws IllegalStateException when schedule is called after cancel, which
        // shows that destroying the old activity cancelled its timer.
        assertThrows(IllegalStateException.class, () -> old.adTimer.schedule(old.adTimerTask, 0));

        launch();
        // TimerTask.cancel returns true for a scheduled repeating task that was not yet cancelled,
        // so the new activity's task is running.
        assertTrue(MainActivity.instance.adTimerTask.cancel());
    }

    @Test
    public void theAppWallLoadsAndOpens() {
        launch();
        // After launch the nat container holds exactly one child view.
        assertEquals(1, ((ViewGroup) MainActivity.instance.findViewById(R.id.nat)).getChildCount());

        MainActivity.instance.findViewById(R.id.app_wall).performClick();
        Intent wall = shadowApp.getNextStartedActivity();
        assertEquals(MVActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("841", wall.getStringExtra("unit_id"));
    }

    @Test
    public void theLockScreenOfferEnablesIt() {
        launch();
        View offer = MainActivity.instance.findViewById(R.id.lock_screen_pop_up_view);
        assertEquals(View.VISIBLE, offer.getVisibility());

        MainActivity.instance.findViewById(R.id.lock_dialog_ok_button).performClick();
        assertTrue(LockScreenConfig.getInstance(app).isLockEnabled());
        // Accepting the offer enables the lock and starts LockService at once.
        assertEquals(LockService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(View.GONE, offer.getVisibility());
    }

    @Test
    public void afterQuittingTheOfferTheEnableButtonEnablesIt() {
        ActivityController<MainActivity> controller = launch();
        MainActivity.instance.findViewById(R.id.lock_dialog_quit_button).performClick();
        assertFalse(LockScreenConfig.getInstance(app).isShowPopup());
        assertEquals(View.GONE, MainActivity.instance.findViewById(R.id.lock_screen_pop_up_view).getVisibility());

        controller.pause().resume();
        View enable = MainActivity.instance.findViewById(R.id.lock_screen_enable_view);
        assertEquals(View.VISIBLE, enable.getVisibility());
        MainActivity.instance.findViewById(R.id.lock_screen_enable_button).performClick();
        assertTrue(LockScreenConfig.getInstance(app).isLockEnabled());
        // The enable button enables the lock but starts no service; the service starts on the next
        // resume.
        assertEquals(View.INVISIBLE, enable.getVisibility());
        assertNull(shadowApp.getNextStartedService());

        controller.pause().resume();
        assertEquals(LockService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theSettingsButtonOpensTheLockScreenSettings() {
        launch();
        View appWall = MainActivity.instance.findViewById(R.id.app_wall);
        ((ViewGroup) appWall.getParent()).getChildAt(1).performClick();
        assertEquals(SettingActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }
}
