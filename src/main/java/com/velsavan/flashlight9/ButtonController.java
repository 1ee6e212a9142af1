/*
 * Relays screen-on and screen-off broadcasts to one ButtonListener. setListener must be called
 * before register, because the receiver calls the listener directly. Each register must be paired
 * with one unregister on the same context.
 */
package com.velsavan.flashlight9;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the power button turns the screen on or off.
 */
public class ButtonController {

    public interface ButtonListener {
        void onPowerButtonOn();

        void onPowerButtonOff();
    }

    private final Context context;
    private ButtonListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                listener.onPowerButtonOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                listener.onPowerButtonOff();
            }
        }
    };

    public ButtonController(Context context) {
        this.context = context;
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Screen-on and screen-off broadcasts reach only receivers registered at run time, not ones
     * declared in the manifest, so registration has to happen here.
     */
    public void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }
}
