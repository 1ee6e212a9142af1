/*
 * Holds three user settings (light switch state, sound on/off, SOS volume) in memory and mirrors
 * them to the default SharedPreferences. The single instance reads the stored values once when it
 * is created. Every setter writes all three values back, so memory and storage match after each
 * set call.
 */
package com.velsavan.flashlight9;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSettings {
    private boolean switchOn = true;
    private boolean soundOn = true;
    /**
     * Starts at 0, but load replaces it with the stored value, or with 1 when nothing was saved.
     */
    private float   sosVolume = 0.f;
    private Context context;
    private static AppSettings instance = null;

    private AppSettings(Context context) {
        this.context = context;
        load();
    }

    /**
     * The first call builds the instance with its context and loads from storage; later calls
     * return that instance and ignore their argument.
     */
    public static AppSettings getInstance(Context context) {
        if(instance == null ) {
            instance = new AppSettings(context);
        }
        return instance;
    }


    public boolean getSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
        save();
    }

    public boolean getSoundOn() {
        return soundOn;
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        save();
    }

    public float getSosVolume() {
        return sosVolume;
    }

    public void setSosVolume(float sosVolume) {
        this.sosVolume = sosVolume;
        save();
    }

    public void load() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        switchOn = prefs.getBoolean("switch_on", true);
        soundOn = prefs.getBoolean("sound_on", true);
        sosVolume = prefs.getFloat("sos_volume", 1);
    }
    public void save() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("switch_on", switchOn);
        editor.putBoolean("sound_on", soundOn);
        editor.putFloat("sos_volume", sosVolume);
        // commit writes synchronously on the calling thread, so the values are stored before the
        // setter returns.
        editor.commit();
    }
}
