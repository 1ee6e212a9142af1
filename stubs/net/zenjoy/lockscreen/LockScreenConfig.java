// Stand-in for the lock screen library, which no registry serves: it keeps its two flags in
// SharedPreferences.
package net.zenjoy.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;

public class LockScreenConfig {

    private final SharedPreferences prefs;

    private LockScreenConfig(Context context) {
        prefs = context.getSharedPreferences("lockscreen", Context.MODE_PRIVATE);
    }

    public static LockScreenConfig getInstance(Context context) {
        return new LockScreenConfig(context);
    }

    public boolean isShowPopup() {
        return prefs.getBoolean("show_popup", true);
    }

    public void setShowPopup(boolean showPopup) {
        prefs.edit().putBoolean("show_popup", showPopup).commit();
    }

    public boolean isLockEnabled() {
        return prefs.getBoolean("lock_enabled", false);
    }

    public void setLockEnabled(boolean lockEnabled) {
        prefs.edit().putBoolean("lock_enabled", lockEnabled).commit();
    }
}
