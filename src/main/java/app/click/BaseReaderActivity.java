/*
 * Base activity for the reader screens. It sets the theme, keeps the screen on with an idle
 * timeout, asks before downloads over mobile data, and keeps app-wide session flags. Touches and
 * key presses go through onUserActivity, which stamps lastTouchTime and calls setKeepScreenOn.
 * That method sets the window flag and queues idleRunnable, which clears the flag once the timeout
 * has passed since the last touch and otherwise requeues itself for the remaining time. onStart
 * and onStop share a started-activity count in VersionChecker to spot when the app comes to the
 * foreground or goes to the background.
 */
package app.click;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ads2.DeviceTypes;
import app.ads2.Handlers;
import app.common.AccessChecker;
import app.common.NetworkUtils;
import app.common.VersionChecker;
import app.di4.AppContainer;
import app.factory2.AppSettings;
import app.library.LibraryItem;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.NewspaperView;

import androidx.appcompat.app.AppCompatDelegate;
import app.bus.EventBus;
import logging.Logger;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.view.WindowManager;

public class BaseReaderActivity extends AppCompatActivity {

    /**
     * Class of the activity resumed most recently anywhere in the app, written by
     * ActivityLifecycleTracker; it is static, so all instances share it.
     */
    public static Class activityClass;

    /**
     * The dialog shown by runWithWifiCheck; onPause dismisses it and clears this field.
     */
    public AlertDialog alertDialog;

    /**
     * Acts only while the activity is not finishing and a positive timeout applies. Example: with
     * a 60000 ms timeout and the last touch 45000 ms ago it reposts itself 15000 ms later; at
     * 60000 ms or more it clears the flag. Math.abs makes a negative elapsed time, as after the
     * clock is set back, count by its size.
     */
    public Runnable idleRunnable = new Runnable() {
        @Override
        public final void run() {

            if (!isFinishing() && getAutoLockTimeout() > 0L) {
                final Handler handler = Handlers.main();
                final Runnable idleRunnable = BaseReaderActivity.this.idleRunnable;

                handler.removeCallbacks(idleRunnable);

                if (Math.abs(System.currentTimeMillis() - BaseReaderActivity.this.lastTouchTime) >= BaseReaderActivity.this.getAutoLockTimeout()) {
                    setKeepScreenOn(false);
                }
                else {
                    Handlers.main().postDelayed(
                            BaseReaderActivity.this.idleRunnable,
                            Math.max(1L, BaseReaderActivity.this.getAutoLockTimeout() + BaseReaderActivity.this.lastTouchTime
                                    - System.currentTimeMillis()));
                }
            }
        }
    };

    /**
     * Wall-clock time of the last touch or key press; the constructor sets it, so the first idle
     * window starts at creation.
     */
    public long lastTouchTime;

    /**
     * Mirrors the window flag; setKeepScreenOn returns at once when asked for the value already
     * held, which also leaves the queued idle check alone.
     */
    public boolean keepScreenOn;

    public Disposable finishSubscription;

    /**
     * True between onPause and onResume; while it is set, runWithWifiCheck skips the prompt and
     * runs the action at once.
     */
    public boolean paused;

    /** How the page overlays show in this reader. */
    public final PageModeState pageModes = new PageModeState();

    /** Whether the page's overlays (article titles too) are shown for now. */
    public static final class PageModeState {
        public boolean isOverlayVisible;
    }

    public BaseReaderActivity() {

        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * Sets the base theme, then chooses the process-wide night mode from the stored theme ordinal:
     * LIGHT gives 1 (MODE_NIGHT_NO), DARK gives 2 (MODE_NIGHT_YES), and any other value gives -1,
     * which follows the system.
     */
    public final void applyTheme() {

        setTheme(R.style.Theme_Pressreader_Base_DayNight);
        final int theme = AppContainer.current().getAppState().theme;

        if (theme == AppSettings.Theme.LIGHT.ordinal()) {
            AppCompatDelegate.setDefaultNightMode(1);
            return;
        }

        if (theme == AppSettings.Theme.DARK.ordinal()) {
            AppCompatDelegate.setDefaultNightMode(2);
            return;
        }

        AppCompatDelegate.setDefaultNightMode(-1);
    }

    /**
     * Only NewspaperView instances get a timeout, the stored postpone-sleep value; every other
     * subclass gets 0, which turns the idle check off and leaves the flag off unless the
     * keepScreenOn feature is set.
     */
    public final long getAutoLockTimeout() {

        final boolean b = this instanceof NewspaperView;
        final long autoLockTimeout = 0L;

        if (b) {
            return AppContainer.current().getAppState().postponeSleep;
        }

        return autoLockTimeout;
    }

    public final void setKeepScreenOn(boolean b) {

        if (b == keepScreenOn) {
            return;
        }

        keepScreenOn = b;

        // A pending idle check is dropped on every change, so only a check queued below can
        // remain.
        Handlers.main().removeCallbacks(idleRunnable);

        // The flag is cleared first so turning it off and restarting leave no stale state.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (b) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // With the keepScreenOn feature set, the flag stays on with no idle check; otherwise
            // the check is queued for the moment the timeout expires after the last touch.
            if (!AppContainer.current().getAppConfiguration().features.keepScreenOn) {
                Handlers.main().postDelayed(idleRunnable, Math.max(1L, getAutoLockTimeout() + lastTouchTime - System.currentTimeMillis()));
            }
        }
    }

    /**
     * Runs the action at once or first shows a dialog when downloads over mobile data should be
     * blocked. It returns true when the dialog was shown and the action was handed to its positive
     * button. It returns false when the action ran here; a throw is then logged and posted to the
     * event bus. A finishing or paused activity, a null item, a dialog already showing or a
     * disabled prompt all lead straight to running the action.
     */
    public final boolean runWithWifiCheck(Runnable runnable, LibraryItem libraryItem) {

        boolean shouldBlockDownloads = false;
        if (!isFinishing() && !paused && libraryItem != null) {
            if (alertDialog == null || !alertDialog.isShowing()) {
                // A dialog that exists but is hidden is dismissed and dropped before a new one can
                // be built.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }

                if (!AppContainer.current().getAppConfiguration().wifiPrompt.disabled) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");

                    // Type 0 is ConnectivityManager.TYPE_MOBILE; when no mobile network info is
                    // reported, no prompt is shown.
                    final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);

                    if (networkInfo != null) {
                        AppContainer.current().getAppState();
                        // An item whose isSuspended() is true skips the prompt;
                        // WifiConfirmClickListener calls setSuspended(true) on confirm.
                        if (NetworkUtils.shouldBlockDownloads() && !libraryItem.isSuspended()) {
                            final ContextThemeWrapper context = new ContextThemeWrapper(this, R.style.Theme_Pressreader);
                            final View inflate
                                    = LayoutInflater.from(context)
                                    .inflate(R.layout.download_using_wifi_only, (ViewGroup) null);

                            final CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkbox);

                            checkBox.setChecked(AppContainer.current().getAppState().isDataAccessWifi());

                            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);

                            builder.setTitle(R.string.downloading_large_file);
                            builder.setView(inflate);
                            builder.setNegativeButton(R.string.btn_cancel, new ConfirmDialogListener(libraryItem, 0));
                            // Only the positive button receives the runnable; it also saves the
                            // checkbox state.
                            builder.setPositiveButton(R.string.proceed, new WifiConfirmClickListener(checkBox, libraryItem, runnable));

                            alertDialog = builder.create();
                            alertDialog.show();

                            shouldBlockDownloads = true;
                        }
                    }
                }
            }
        }

        if (!shouldBlockDownloads) {
            try {
                runnable.run();
            }
            catch (Throwable error) {
                Logger.error(error);
                AppContainer.current().getEventBus().postError(error);
            }
        }

        return shouldBlockDownloads;
    }

    /**
     * Called on every touch and key press. Because setKeepScreenOn returns early when the flag is
     * unchanged, repeated touches do not requeue the check; the queued idleRunnable reads the new
     * lastTouchTime when it runs and requeues itself.
     */
    public final void onUserActivity() {

        lastTouchTime = System.currentTimeMillis();

        setKeepScreenOn(getAutoLockTimeout() > 0L || AppContainer.current().getAppConfiguration().features.keepScreenOn);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {

        onUserActivity();
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onCreate(final Bundle bundle) {

        super.onCreate(bundle);

        AppContainer.getOrCreate(this.getApplicationContext());

        // One tracker is registered per created activity and unregisters itself when that activity
        // is destroyed.
        getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));

        if (BaseReaderActivity.this.shouldLockOrientation()) {
            // 1 is SCREEN_ORIENTATION_PORTRAIT, used on phones; subclasses may override
            // shouldLockOrientation.
            setRequestedOrientation(1);
        }

        if (AppContainer.current().getAppConfiguration().features.finishOnEvent) {
            // Any posted FinishEvent finishes this activity on the main thread through
            // CommentConsumer mode 0; onDestroy disposes the subscription.
            finishSubscription = EventBus.instance.listen(FinishEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommentConsumer(this, 0));
        }
    }

    @Override
    public void onDestroy() {

        if (finishSubscription != null) {
            finishSubscription.dispose();
        }

        // These two exception types from the superclass teardown are logged rather than
        // propagated.
        try {
            super.onDestroy();
        }
        catch (NullPointerException | IllegalStateException ex) {
            Logger.TaggedLogger logger = Logger.logger;
            logger.warn("SuppressedException");
            logger.error(ex);
        }
    }

    @Override
    public final boolean onKeyDown(final int i, final KeyEvent keyEvent) {

        onUserActivity();
        try {
            // An IllegalStateException is logged and the key is reported as not handled.
            return super.onKeyDown(i, keyEvent);
        }
        catch (final IllegalStateException error) {
            Logger.error(error);
            return false;
        }
    }

    @Override
    public void onPause() {

        setKeepScreenOn(false);
        paused = true;

        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        paused = false;
        AppContainer.current().getServiceProvider().refresh();
        supportInvalidateOptionsMenu();
        // Same rule as onUserActivity, but lastTouchTime is left alone, so the idle window carries
        // on from the last touch before the pause.
        setKeepScreenOn(getAutoLockTimeout() > 0L || AppContainer.current().getAppConfiguration().features.keepScreenOn);
    }

    @Override
    public void onStart() {

        final VersionChecker versionChecker = VersionChecker.getInstance();
        // startedCount counts started activities across the app; going from 0 to 1 marks a new
        // foreground session.
        if (++versionChecker.startedCount == 1) {
            versionChecker.sessionStartTime = System.currentTimeMillis();
            // If the last session never reached the zero count in onStop that sets app_background,
            // and a first run has already happened, the current version name is stored under the
            // crash key.
            if (!versionChecker.settings.preferences.getBoolean("app_background", false)
                    && versionChecker.settings.preferences.getBoolean("app_first_run", false)) {
                final AppSettings settings = versionChecker.settings;
                settings.preferences.edit().putString("unhandled_crash_app_version", settings.appInfo.versionName).apply();
            }
            if (!versionChecker.settings.preferences.getBoolean("app_first_run", false)) {
                versionChecker.firstRunListener.onFirstRun();
                PrefsHelper.putBooleanPref(versionChecker.settings.preferences, "app_first_run", true);
            }
            PrefsHelper.putBooleanPref(versionChecker.settings.preferences, "app_background", false);
        }

        AccessChecker.saveLastTime(this);

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();

        AccessChecker.saveLastTime(this);

        final VersionChecker versionChecker = VersionChecker.getInstance();
        final int startedCount = versionChecker.startedCount;
        // The count is kept from going below zero even if onStop runs more often than onStart.
        if (startedCount > 0) {
            versionChecker.startedCount = startedCount - 1;
        }
        if (versionChecker.startedCount == 0) {
            if (!versionChecker.settings.preferences.getBoolean("had_long_session", false)) {
                final long currentTimeMillis = System.currentTimeMillis();
                // A start time of 0 is replaced by now, giving a session of zero length. Example:
                // a start at t and a stop at t + 300001 ms sets the flag, while exactly 300000 ms
                // does not.
                final long sessionStartTime = versionChecker.sessionStartTime;
                // Sessions longer than five minutes are remembered once
                if (currentTimeMillis - (sessionStartTime == 0L ? System.currentTimeMillis() : sessionStartTime) > 300000L) {
                    PrefsHelper.putBooleanPref(versionChecker.settings.preferences, "had_long_session", true);
                }
            }
            PrefsHelper.putBooleanPref(versionChecker.settings.preferences, "app_background", true);
        }
    }

    @Override
    public final void setTitle(final int n) {

        super.setTitle(n);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setTitle(n);
        }
    }

    @Override
    public void setTitle(final CharSequence charSequence) {

        super.setTitle(charSequence);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setTitle(charSequence);
        }
    }

    public boolean shouldLockOrientation() {

        return !DeviceTypes.isTablet();
    }

    /**
     * A marker event with no data; posting it finishes every activity subscribed while the
     * finishOnEvent feature is on.
     */
    public static final class FinishEvent {
    }

}
