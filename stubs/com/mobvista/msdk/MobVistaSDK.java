// Stand-in for the Mobvista app wall SDK, which needs its ad server: preloading only logs.
package com.mobvista.msdk;

import android.util.Log;

import java.util.Map;

public class MobVistaSDK {

    public void preload(Map<String, Object> preloadMap) {
        Log.d("MobVistaSDK", "preload " + preloadMap);
    }
}
