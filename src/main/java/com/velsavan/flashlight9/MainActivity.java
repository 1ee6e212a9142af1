/*
 * Drives the main flashlight screen: it switches the camera flash, or a white full-screen layer
 * when there is no flash, sets the SOS volume with a wheel, and handles lock-screen offers, five
 * rotating banners and an app wall. Settings are read and saved through the AppSettings singleton,
 * while camera, sounds, SOS state and the wake lock are reached through
 * FlashLightApplication.instance. onCreate binds listeners and starts the banner loads. The first
 * onResume of a session registers the power-button controller, builds the views, takes the wake
 * lock and starts SOS, and onStop undoes that unless the app should keep running.
 */
package com.velsavan.flashlight9;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvWallHandler;
import com.velsavan.common.util.Analytics;
import com.velsavan.common.util.CommonConfig;
import com.velsavan.common.util.ProChecker;
import com.velsavan.common.util.RateDialog;
import com.velsavan.common.ui.HorizontalWheel;
import com.velsavan.common.ui.ProgressWheel;
import com.velsavan.common.ui.WheelVolumeListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.zenjoy.lockscreen.LockScreenConfig;
import net.zenjoy.lockscreen.LockService;
import net.zenjoy.lockscreen.SettingActivity;

public class MainActivity extends Activity {

    /**
     * Assigned in onCreate to the most recently created activity.
     */
    public static MainActivity instance = null;
    public boolean timerPending = true;
    public AdView interAdA = null;
    public AdView interAdB = null;
    public AdView interAdC = null;
    public AdView interAdD = null;
    public AdView interAdE = null;
    /**
     * Each flag turns true when its banner loads and is not reset by this class; the rotation
     * handler only switches to banners whose flag is set.
     */
    private boolean interALoaded = false;
    private boolean interBLoaded = false;
    private boolean interCLoaded = false;
    private boolean interDLoaded = false;
    private boolean interELoaded = false;
    /**
     * Screen width in pixels, used as the off-screen starting x for the slide-in.
     */
    private int screenWidth = 0;
    /**
     * Field initializers run before onCreate, while interAdA is still null, so this stays null
     * until initAds assigns it after loadAds.
     */
    AdView currentAd = interAdA;
    AnimatorSet slideAnimator = new AnimatorSet();
    Timer adTimer = new Timer();
    /**
     * Runs on the Timer's background thread, so it only posts message 1 and leaves all view work
     * to adHandler.
     */
    TimerTask adTimerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            adHandler.sendMessage(message);
        }
    };
    /**
     * Created on the thread that constructs the activity, so handleMessage runs there and may
     * touch views. From the current banner it tries the next four in the cycle A, B, C, D, E,
     * wrapping round, and shows the first loaded one. For example, with C current, D unloaded and
     * E loaded, E slides in. If none of the other four is loaded, currentAd is unchanged and
     * nothing moves.
     */
    Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Rotate to the next loaded ad after the current one
            if (msg.what == 1) {
                // Rotation is skipped while CommonConfig.appVisible is false, but the timer keeps
                // ticking.
                if (CommonConfig.appVisible) {
                    if (currentAd == interAdA) {
                        if (interBLoaded) {
                            currentAd = interAdB;
                            showNextAd();
                        } else if (interCLoaded) {
                            currentAd = interAdC;
                            showNextAd();
                        } else if (interDLoaded) {
                            currentAd = interAdD;
                            showNextAd();
                        } else if (interELoaded) {
                            currentAd = interAdE;
                            showNextAd();
                        }
                    } else if (currentAd == interAdB) {
                        if (interCLoaded) {
                            currentAd = interAdC;
                            showNextAd();
                        } else if (interDLoaded) {
                            currentAd = interAdD;
                            showNextAd();
                        } else if (interELoaded) {
                            currentAd = interAdE;
                            showNextAd();
                        } else if (interALoaded) {
                            currentAd = interAdA;
                            showNextAd();
                        }
                    } else if (currentAd == interAdC) {
                        if (interDLoaded) {
                            currentAd = interAdD;
                            showNextAd();
                        } else if (interELoaded) {
                            currentAd = interAdE;
                            showNextAd();
                        } else if (interALoaded) {
                            currentAd = interAdA;
                            showNextAd();
                        } else if (interBLoaded) {
                            currentAd = interAdB;
                            showNextAd();
                        }
                    } else if (currentAd == interAdD) {
                        if (interELoaded) {
                            currentAd = interAdE;
                            showNextAd();
                        } else if (interALoaded) {
                            currentAd = interAdA;
                            showNextAd();
                        } else if (interBLoaded) {
                            currentAd = interAdB;
                            showNextAd();
                        } else if (interCLoaded) {
                            currentAd = interAdC;
                            showNextAd();
                        }
                    } else if (currentAd == interAdE) {
                        if (interALoaded) {
                            currentAd = interAdA;
                            showNextAd();
                        } else if (interBLoaded) {
                            currentAd = interAdB;
                            showNextAd();
                        } else if (interCLoaded) {
                            currentAd = interAdC;
                            showNextAd();
                        } else if (interDLoaded) {
                            currentAd = interAdD;
                            showNextAd();
                        }
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Static, so every instance shares the insets last read from resources; refreshUi keeps the
     * SOS cursor between them.
     */
    private static int sosPaddingLeft = 0;
    private static int sosPaddingRight = 0;
    public View fullscreenAdView;
    public ProgressWheel adProgressWheel;
    private ToggleButton switchButton;
    private ToggleButton soundButton;
    private HorizontalWheel volumeWheel;
    private ImageView cursorView;
    private FrameLayout flashWhiteLayer;
    private FrameLayout sosVolumeLayer;
    private ButtonController buttonController;
    /**
     * Static so it survives activity recreation. onResume runs its one-time setup only while this
     * is false, and onStop resets it when it tears that setup down.
     */
    public static boolean sessionStarted = false;
    private View lockPopUpView;
    private View lockEnableView;
    private View lockSuccessfulView;
    private View appWallView;
    /**
     * True once onCreate actually sent a camera permission request.
     */
    private boolean cameraPermissionRequested = false;
    /**
     * Created by the first turnOnFlashlight on API 23 or later and reused afterwards.
     */
    private SurfaceHolder previewHolder;

    private View.OnClickListener switchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toggleFlash();
        }
    };

    private View.OnClickListener soundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the stored sound setting, which is saved at once, then redraws the toggle.
            AppSettings.getInstance(MainActivity.this).setSoundOn(!AppSettings.getInstance(MainActivity.this).getSoundOn());
            refreshUi();
        }
    };

    private WheelVolumeListener wheelListener = new WheelVolumeListener() {
        @Override
        public void onVolumeChanged(float percentage) {
            // Only a changed value is stored, since each set call commits every setting. Reaching
            // exactly 1 restarts the SOS pattern from its first step and count.
            if (AppSettings.getInstance(MainActivity.this).getSosVolume() != volumeWheel.getVolumePercent()) {
                AppSettings.getInstance(MainActivity.this).setSosVolume(volumeWheel.getVolumePercent());
                if (isVolumeMax()) {
                    FlashLightApplication.instance.sosStep = 0;
                    FlashLightApplication.instance.sosCount = 0;
                }
            }
            if (AppSettings.getInstance(MainActivity.this).getSoundOn()) {
                // Exactly 0 or 1 means the wheel is at an end, which plays the edge sound; any
                // other value plays the tick.
                if (volumeWheel.getVolumePercent() == 0 || volumeWheel.getVolumePercent() == 1) {
                    FlashLightApplication.instance.edgeSound.start();
                } else {
                    FlashLightApplication.instance.tickSound.start();
                }
            }

            refreshUi();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        setContentView(R.layout.activity_main);

        // getDimension returns pixels as a float; the cast drops the fraction.
        sosPaddingLeft = (int) getResources().getDimension(R.dimen.sos_frame_padding_left);
        sosPaddingRight = (int) getResources().getDimension(R.dimen.sos_frame_padding_right);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;

        fullscreenAdView = findViewById(R.id.fullscreen_load_ad_view);
        adProgressWheel = findViewById(R.id.adProgressWheel);
        adProgressWheel.spin();

        buttonController = new ButtonController(this);
        // Both callbacks do the same thing. If the light is on, they store it as off, play the off
        // sound when sound is enabled and turn the light off. When it is already off, a
        // power-button event does nothing.
        buttonController.setListener(new ButtonController.ButtonListener() {
            @Override
            public void onPowerButtonOn() {
                if (AppSettings.getInstance(MainActivity.this).getSwitchOn()) {
                    AppSettings.getInstance(MainActivity.this).setSwitchOn(!AppSettings.getInstance(MainActivity.this).getSwitchOn());
                    if(AppSettings.getInstance(MainActivity.this).getSoundOn()){
                        FlashLightApplication.instance.switchOffSound.start();
                    }
                    turnOffFlashlight();
                    refreshUi();
                }
            }

            @Override
            public void onPowerButtonOff() {
                if (AppSettings.getInstance(MainActivity.this).getSwitchOn()) {
                    AppSettings.getInstance(MainActivity.this).setSwitchOn(!AppSettings.getInstance(MainActivity.this).getSwitchOn());
                    if(AppSettings.getInstance(MainActivity.this).getSoundOn()) {
                        FlashLightApplication.instance.switchOffSound.start();
                    }
                    turnOffFlashlight();
                    refreshUi();
                }
            }
        });

        lockPopUpView = findViewById(R.id.lock_screen_pop_up_view);
        findViewById(R.id.lock_dialog_quit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the pop-up from showing again without enabling the lock.
                LockScreenConfig.getInstance(MainActivity.this).setShowPopup(false);
                lockPopUpView.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.lock_dialog_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockScreenConfig.getInstance(MainActivity.this).setShowPopup(false);
                // With the lock now enabled, updateLockScreen starts LockService and hides the
                // enable and success views.
                LockScreenConfig.getInstance(MainActivity.this).setLockEnabled(true);

                updateLockScreen();
                lockPopUpView.setVisibility(View.GONE);
            }
        });
        lockEnableView = findViewById(R.id.lock_screen_enable_view);
        lockSuccessfulView = findViewById(R.id.lock_screen_successful_view);
        findViewById(R.id.lock_screen_enable_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the pop-up's OK button, this path does not call updateLockScreen, so
                // LockService is started by the next onResume's updateLockScreen rather than here.
                LockScreenConfig.getInstance(MainActivity.this).setLockEnabled(true);

                lockEnableView.setVisibility(View.INVISIBLE);

                // The success view slides in from the right, then its end listener fades it from
                // opaque to transparent over 3000 ms on an accelerating curve.
                Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_in_right);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
                            animation2.setInterpolator(new AccelerateInterpolator());
                            animation2.setDuration(3000);
                            lockSuccessfulView.startAnimation(animation2);
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                lockSuccessfulView.startAnimation(animation);
            }
        });

        // initAds fills the banner fields and points currentAd at A. The permission result is kept
        // so that onResume does not send a second request.
        initAds();
        updateLockScreen();
        cameraPermissionRequested = requestCameraPermission(1);
    }

    @SuppressLint("InflateParams")
    public void loadWall() {
        // Takes the wall's default properties for unit "841", overrides the title logo and three
        // colors, and binds the wall to the R.id.nat view before loading.
        final Map<String, Object> preferenceMap = MvWallHandler.getWallProperties("841");
        preferenceMap.put("wall_title_logo_id", R.mipmap.text_moreapp);
        preferenceMap.put("wall_status_color", R.color.mobvista_green);
        preferenceMap.put("wall_navigation_color", R.color.mobvista_green);
        preferenceMap.put("wall_title_background_color", R.color.mobvista_green);
        MvWallHandler mvWallHandler = new MvWallHandler(preferenceMap, this, findViewById(R.id.nat));
        mvWallHandler.load();
    }

    //提前加载
    public void preloadWall() {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preloadMap = new HashMap<String, Object>();
        preloadMap.put("layout_type", 3);
        preloadMap.put("unit_id", "841");
        sdk.preload(preloadMap);
    }

    //启动MVActivity
    public void openMvActivity() {
        try {
            // Resolves the wall activity by name at run time; if the class lookup or the start
            // fails, the error is only logged.
            Class activityClass = Class.forName("com.mobvista.msdk.shell.MVActivity");
            Intent intent = new Intent(this, activityClass);
            intent.putExtra("unit_id", "841");
            startActivity(intent);
        } catch (Exception e) {
            Log.e("MVActivity", "", e);
        }
    }

    /**
     * Returns true only when a request was actually sent, which means API 23 or later with CAMERA
     * not yet granted. Below API 23, or when already granted, it asks nothing and returns false.
     * The toast is added only when the system reports that a rationale should be shown.
     */
    private boolean requestCameraPermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)) {
                    Toast.makeText(getApplicationContext(), "Please give us Camera permission", Toast.LENGTH_LONG).show();
                }
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        requestCode);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from requestCameraPermission(1). A grant opens the camera, plays the on
        // sound if enabled and lights the flash. A refusal, or an empty result from an interrupted
        // request, stores the switch as off so the UI shows the light off.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FlashLightApplication.instance.initCamera();
                    if(AppSettings.getInstance(MainActivity.this).getSoundOn()) {
                        FlashLightApplication.instance.switchOnSound.start();
                    }
                    FlashLightApplication.instance.flashOn = true;
                    turnOnFlashlight();
                    refreshUi();
                } else {
                    AppSettings.getInstance(MainActivity.this).setSwitchOn(false);
                    refreshUi();
                }
                break;
            // Code 2 acts only on a grant: it opens the camera and flips the switch through
            // toggleFlash. A refusal changes nothing.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FlashLightApplication.instance.initCamera();
                    toggleFlash();
                }
                break;
        }
    }

    private void initAds() {
        // loadAds must come first, because it fills the banner fields that currentAd copies; the
        // reverse order would leave currentAd null.
        loadAds();
        CommonConfig.init(this);
        currentAd = interAdA;
    }

    /**
     * Three exclusive states. With the lock on, LockService is started and the offers are hidden;
     * with the pop-up pending, the dialog is shown; otherwise the inline enable view is shown. The
     * success view is hidden in every branch.
     */
    private void updateLockScreen() {
        if (LockScreenConfig.getInstance(this).isLockEnabled()) {
            startService(new Intent(this, LockService.class));

            lockEnableView.setVisibility(View.INVISIBLE);
            lockSuccessfulView.setVisibility(View.INVISIBLE);
        } else if (LockScreenConfig.getInstance(this).isShowPopup()) {
            lockPopUpView.setVisibility(View.VISIBLE);

            lockEnableView.setVisibility(View.INVISIBLE);
            lockSuccessfulView.setVisibility(View.INVISIBLE);
        } else {
            lockEnableView.setVisibility(View.VISIBLE);
            lockSuccessfulView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideAds() {
        interAdA.setVisibility(View.INVISIBLE);
        interAdB.setVisibility(View.INVISIBLE);
        interAdC.setVisibility(View.INVISIBLE);
        interAdD.setVisibility(View.INVISIBLE);
        interAdE.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides all five banners, parks the chosen one one screen width to the right, and slides it to
     * x 0 over 300 ms while keeping its y. Requires currentAd to be set, and the handler only
     * calls it right after assigning a loaded banner.
     */
    private void showNextAd() {
        hideAds();

        if (slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }

        currentAd.setX(screenWidth);
        currentAd.setVisibility(View.VISIBLE);
        currentAd.animate()
                .x(0)
                .y(currentAd.getY())
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                }).start();
    }

    /**
     * Binds each banner view to a listener that marks it loaded, then requests all five. Only
     * banner A's listener starts the rotation timer. After a successful load the first tick comes
     * 12 s later; after a failure it comes at once. In both cases it then repeats every 12 s.
     */
    private void loadAds() {
        interAdA = findViewById(R.id.adViewInterA);
        interAdB = findViewById(R.id.adViewInterB);
        interAdC = findViewById(R.id.adViewInterC);
        interAdD = findViewById(R.id.adViewInterD);
        interAdE = findViewById(R.id.adViewInterE);

        interAdA.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interALoaded = true;
                // timerPending is cleared the first time ad A loads or fails, so this activity's
                // rotation timer is scheduled at most once. Scheduling the same
                // TimerTask a second time would throw IllegalStateException.
                if (timerPending) {
                    timerPending = false;
                    adTimer.scheduleAtFixedRate(adTimerTask, 12000L, 12000L);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (timerPending) {
                    timerPending = false;
                    adTimer.scheduleAtFixedRate(adTimerTask, 0, 12000L);
                }
            }
        });
        interAdB.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interBLoaded = true;
            }
        });
        interAdC.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interCLoaded = true;
            }
        });
        interAdD.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interDLoaded = true;
            }
        });
        interAdE.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interELoaded = true;
            }
        });

        interAdA.loadAd(new AdRequest.Builder().build());
        interAdB.loadAd(new AdRequest.Builder().build());
        interAdC.loadAd(new AdRequest.Builder().build());
        interAdD.loadAd(new AdRequest.Builder().build());
        interAdE.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.onStart(this);
    }

    @Override
    protected void onStop() {
        // When ProChecker says the app should keep running, the light, SOS, camera and wake lock
        // stay as they are, and only super.onStop runs.
        if (!ProChecker.shouldKeepRunning(this)) {
            FlurryAgent.onEndSession(MainActivity.this);
            // Resetting sessionStarted makes the next onResume redo what is undone here, including
            // register and the wake-lock acquire, so each pair stays matched.
            buttonController.unregister();
            sessionStarted = false;
            CommonConfig.adShowing = false;
            FlashLightApplication.instance.stopSos();
            turnOffFlashlight();
            FlashLightApplication.instance.releaseCamera();

            PowerManager.WakeLock wakeLock = FlashLightApplication.instance.wakeLock;
            // Any exception from release is logged instead of ending onStop early, so the
            // keep-screen-on flag below is still cleared.
            try {
                wakeLock.release();
            } catch (Exception ex) {
                Crashlytics.getInstance().core.logException(ex);
            }

            // flashWhiteLayer is only set by initViews, so it is null if this instance never ran
            // the session setup.
            if (flashWhiteLayer != null) {
                flashWhiteLayer.setKeepScreenOn(false);
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A cancelled Timer cannot schedule again; each new activity instance builds its own Timer
        // and task.
        adTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A request still open from onCreate would be answered at once with an empty result, and
        // after a refusal the user would be asked again on every resume.
        if (!cameraPermissionRequested) {
            requestCameraPermission(1);
        }

        // The camera is opened on every resume, not only at session start, because onStop can
        // release it.
        FlashLightApplication.instance.initCamera();
        CommonConfig.appVisible = true;

        // One-time setup per session. initViews must run before the keep-screen-on and refreshUi
        // steps, which use the views it finds.
        if (!sessionStarted) {
            sessionStarted = true;
            CommonConfig.startSession();
            FlurryAgent.onStartSession(MainActivity.this);
            FlurryAgent.logEvent("Application Launched.");
            buttonController.register();
            initViews();

            PowerManager.WakeLock wakeLock = FlashLightApplication.instance.wakeLock;
            wakeLock.acquire();
            flashWhiteLayer.setKeepScreenOn(true);

            FlashLightApplication.instance.startSos();

            // When the stored switch is off, it is stored as on and the light is lit, with the on
            // sound if enabled. When it is already on, this block does not touch the flash.
            if(!AppSettings.getInstance(MainActivity.this).getSwitchOn()) {
                AppSettings.getInstance(MainActivity.this).setSwitchOn(!AppSettings.getInstance(MainActivity.this).getSwitchOn());
                if (AppSettings.getInstance(MainActivity.this).getSoundOn()) {
                    FlashLightApplication.instance.switchOnSound.start();
                }
                FlashLightApplication.instance.flashOn = true;
                turnOnFlashlight();
            }

            refreshUi();
            CommonConfig.loadFullscreenAd(this);

            // The full-screen ad is shown only when neither ad-free nor pro status applies and no
            // full-screen ad is already showing.
            if (!CommonConfig.adFree && !CommonConfig.adShowing && !ProChecker.isPro(this)) {
                CommonConfig.showFullscreenAd();
            }
        }

        // Lock-screen and app-wall work runs on each resume; any failure is logged so that
        // onResume still completes.
        try {
            updateLockScreen();
            preloadWall();
            loadWall();
        } catch (Exception ex) {
            Crashlytics.getInstance().core.logException(ex);
        }
    }

    private void initViews() {
        flashWhiteLayer = findViewById(R.id.flWhite);

        volumeWheel = findViewById(R.id.hwWheel);
        volumeWheel.setMax(300);
        // The wheel starts from the stored SOS volume.
        volumeWheel.setVolumePercent(AppSettings.getInstance(this).getSosVolume());
        volumeWheel.setOnWheelVolumeChangeListener(wheelListener);

        sosVolumeLayer = findViewById(R.id.flSOSVolume);
        cursorView = findViewById(R.id.ivCursor);

        switchButton = findViewById(R.id.tbSwitch);
        switchButton.setOnClickListener(switchClickListener);

        soundButton = findViewById(R.id.soundSwitch);
        soundButton.setOnClickListener(soundClickListener);

        appWallView = findViewById(R.id.app_wall);
    }

    /**
     * Flips and stores the switch setting, then lights or darkens the flash with the matching
     * sound. flashOn is set true only on the on path.
     */
    private void toggleFlash() {
        AppSettings.getInstance(MainActivity.this).setSwitchOn(!AppSettings.getInstance(MainActivity.this).getSwitchOn());
        if (AppSettings.getInstance(MainActivity.this).getSwitchOn()) {
            if(AppSettings.getInstance(MainActivity.this).getSoundOn()) {
                FlashLightApplication.instance.switchOnSound.start();
            }
            FlashLightApplication.instance.flashOn = true;
            turnOnFlashlight();
        } else {
            if(AppSettings.getInstance(MainActivity.this).getSoundOn()) {
                FlashLightApplication.instance.switchOffSound.start();
            }
            turnOffFlashlight();
        }
        refreshUi();
    }

    public boolean isVolumeMin() {
        // Exact float comparisons hold only at exactly 0 or 1, the wheel's ends; a value such as
        // 0.999 counts as between.
        return AppSettings.getInstance(this).getSosVolume() == 0;
    }

    public boolean isVolumeMax() {
        return AppSettings.getInstance(this).getSosVolume() == 1;
    }

    public boolean isVolumeBetween() {
        return !isVolumeMin() && !isVolumeMax();
    }

    /**
     * Redraws the cursor and toggles from the stored settings and the wheel. Any exception, such
     * as one from a view field initViews has not set, is logged and the remaining steps are
     * skipped.
     */
    private void refreshUi() {
        float percent = AppSettings.getInstance(this).getSosVolume();

        try {
            int width = sosVolumeLayer.getWidth();
            // Width is 0 before layout, so the cursor is only placed once the layer has been
            // measured.
            if (width > 0) {
                Log.d("MainActivity", "wheel percent = " + volumeWheel.getVolumePercent());
                // Cursor x is the inner width times the wheel fraction, plus the left inset. For
                // example, width 1000, insets 40 and 60, and fraction 0.5 give 900 * 0.5 + 40 =
                // 490.
                int paddingLeft = (int) ((width - sosPaddingLeft - sosPaddingRight) * (volumeWheel.getVolumePercent())) + sosPaddingLeft;
                cursorView.setPadding(paddingLeft, 0, 0, 0);
            }

            switchButton.setChecked(AppSettings.getInstance(this).getSwitchOn());
            soundButton.setChecked(AppSettings.getInstance(this).getSoundOn());

            // The app-wall button is drawn selected while the light is off.
            appWallView.setSelected(!AppSettings.getInstance(this).getSwitchOn());
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.getInstance().core.logException(ex);
        }
    }

    /**
     * Synchronized on the activity, as turnOffFlashlight is, so the two never run at the same
     * time. With flash hardware on API 23 or later, it first attaches the camera preview to the
     * R.id.preview surface and starts it, then asks FlashLightApplication to turn the flash on.
     * Without flash hardware it shows the white layer instead.
     */
    private synchronized void turnOnFlashlight() {
        Thread.yield();
        if (FlashLightApplication.instance.hasFlash) {
            Camera camera = FlashLightApplication.instance.camera;
            if (Build.VERSION.SDK_INT >= 23){
                try {
                    if (previewHolder == null) {
                        previewHolder = ((SurfaceView) findViewById(R.id.preview)).getHolder();
                        previewHolder.addCallback(new SurfaceHolder.Callback() {
                            @Override
                            public void surfaceCreated(SurfaceHolder holder) {

                            }

                            @Override
                            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                            }

                            @Override
                            public void surfaceDestroyed(SurfaceHolder holder) {

                            }
                        });
                    }
                    camera.setPreviewDisplay(previewHolder);
                    camera.startPreview();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.getInstance().core.logException(ex);
                }

            }
            FlashLightApplication.instance.turnOnFlash();
        } else {
            // runOnUiThread runs the block at once on the UI thread and posts it from any other
            // thread, so the view is only touched on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (flashWhiteLayer != null) {
                        flashWhiteLayer.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private synchronized void turnOffFlashlight() {
        if (FlashLightApplication.instance.hasFlash) {
            FlashLightApplication.instance.turnOffFlash();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (flashWhiteLayer != null) {
                        flashWhiteLayer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        refreshUi();
    }

    public void turnOnFlashFromSwitch() {
        turnOnFlashlight();
    }

    /**
     * Reapplies FlashLightApplication's flashOn state to the flash hardware or the white layer.
     */
    public void refreshFlash() {
        if(FlashLightApplication.instance.flashOn) {
            turnOnFlashlight();
        } else {
            turnOffFlashlight();
        }
    }

    /**
     * Like refreshFlash, except that when the light should be off and no flash hardware is
     * recorded, initCamera is called before turning off.
     */
    public void updateFlashState() {
        if (FlashLightApplication.instance.flashOn) {
            turnOnFlashlight();
        } else {
            if (!FlashLightApplication.instance.hasFlash) {
                FlashLightApplication.instance.initCamera();
            }
            turnOffFlashlight();
        }
    }

    public void turnOffFlashFromSwitch() {
        turnOffFlashlight();
    }

    @Override
    public void onBackPressed() {
        // The rate dialog appears on the first back press only, unless dont_show_again is set.
        // first_back is stored false before showing, so the dialog cannot appear twice. Every
        // other back press opens the home screen instead of finishing, so the activity stays
        // alive.
        final SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        if (prefs.getBoolean("first_back", true) && !prefs.getBoolean("dont_show_again", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_back", false);
            editor.commit();

            RateDialog.show(this);
        } else {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(homeIntent);
        }
    }

    /**
     * The View parameter matches the signature that layout onClick handlers need; the same holds
     * for appWall.
     */
    public void setting(View view) {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    public void appWall(View view) {
        openMvActivity();
    }
}
