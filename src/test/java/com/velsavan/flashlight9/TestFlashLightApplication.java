package com.velsavan.flashlight9;

import com.velsavan.common.util.CommonConfig;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as Robolectric hosts it: each test starts with the statics a test before it left reset,
 * and the host's MediaPlayer, which has no decoder, is told the four raw sounds.
 */
public class TestFlashLightApplication extends FlashLightApplication {

    @Override
    public void onCreate() {
        MainActivity.instance = null;
        MainActivity.sessionStarted = false;
        MainActivity.timerPending = true;
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        CommonConfig.appVisible = false;
        CommonConfig.adShowing = false;
        CommonConfig.adFree = false;
        for (int sound : new int[] {R.raw.switch_on, R.raw.switch_off, R.raw.tick, R.raw.edge}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(50, 0));
        }
        super.onCreate();
    }
}
