// Stand-in for the lock screen library's service (see LockScreenConfig): it only keeps running.
package net.zenjoy.lockscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LockService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
