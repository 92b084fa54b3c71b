/*
 * Floating button that shows the hotspot status as a tinted icon. It hides itself when the hotspot
 * is disabled or hidden in the configuration, when the status is 0, or when the device is offline.
 * Each constructor calls setup, which installs the click handler, the wifi subscription, the
 * status observer and the activity lifecycle callbacks. Attaching to a window refreshes the icon,
 * registers the callbacks and subscribes to status updates. The host activity's resume and pause
 * recreate and drop that status subscription, and detaching disposes everything and unregisters
 * the callbacks. statusSubscription is the state these paths share, and each path checks it before
 * subscribing or disposing.
 */
package com.evsanor.pressreader.android.core.mirovik.ui;

import app.navigation.ActivityUtils;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;

import app.ui.support.ClickHandler;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsanor.camdennews.android.R;

import app.factory2.AppConfiguration;

import app.di4.AppContainer;

import androidx.core.graphics.drawable.DrawableCompat;

import app.hotspot.HotspotManager;

import app.mirovik.HotspotStatus;

import app.mirovik.HotSpotAction;
import hotspotui.HotSpotStateObserver;

import app.common.NetworkUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class HotSpotFloatingButton extends FloatingActionButton {
    public static final int DEFAULT_STATE = 0;
    /**
     * Holds the wifi subscription added in setup; it is disposed on detach and when the host
     * activity pauses.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public HotSpotStateObserver hotSpotObserver;
    /**
     * Current subscription to the controller's status updates; null or disposed means a new one
     * may be made.
     */
    private Disposable statusSubscription;

    public HotSpotFloatingButton(Context context) {
        super(context);
        setup(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        refreshState();
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Skips subscribing when a live subscription already exists, for example one made when the
        // host activity resumed, so updates are not observed twice.
        if (statusSubscription == null || statusSubscription.isDisposed()) {
            statusSubscription = AppContainer.current().getHotspotController().observeStatus(hotSpotObserver);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        subscriptions.dispose();
        if (statusSubscription != null) {
            statusSubscription.dispose();
        }
        // The controller itself is disposed on detach as well as on pause, after this view's own
        // subscriptions.
        AppContainer.current().getHotspotController().dispose();
        ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        super.onDetachedFromWindow();
    }

    /**
     * Called from every constructor, so lifecycleCallbacks and hotSpotObserver exist before
     * onAttachedToWindow uses them.
     */
    public final void setup(Context context) {
        setOnClickListener(new ClickHandler(this, 1));
        subscriptions.add(NetworkUtils.observeWifi(new HotSpotAction(this, 0)));
        hotSpotObserver = new HotSpotStateObserver(this);

        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only the activity that hosts this view, as ActivityUtils.getActivity returns it
                // for the view's context, triggers a new subscription, and only when none is live.
                if (activity == ActivityUtils.getActivity(getContext())
                    && (statusSubscription == null || statusSubscription.isDisposed())) {
                    statusSubscription = AppContainer.current().getHotspotController().observeStatus(hotSpotObserver);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pausing the host activity drops the wifi and status subscriptions and disposes
                // the controller; when the status subscription is already disposed, all three
                // steps are skipped.
                if (activity == ActivityUtils.getActivity(getContext())
                    && statusSubscription != null && !statusSubscription.isDisposed()) {

                    subscriptions.dispose();
                    statusSubscription.dispose();
                    AppContainer.current().getHotspotController().dispose();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
    }

    public final void applyHotSpotState(Pair<HotspotStatus, Boolean> hotSpotState) {
        AppConfiguration.HotSpotSettings settings = AppContainer.current().getAppConfiguration().hotSpotSettings;
        // Shown only when the hotspot is neither disabled nor hidden, a state is given with a
        // nonzero status, and the device is connected; otherwise the button is hidden.
        if (!settings.disabled && !settings.hidden && hotSpotState != null && hotSpotState.first.status != 0 && NetworkUtils.isConnected()) {
            HotspotManager controller = AppContainer.current().getHotspotController();
            HotspotStatus state = hotSpotState.first;
            // Inactive is the default colour; for example, status 1 gives active, 4 or 5 gives
            // restricted, and 2 stays inactive.
            int color = controller.getContext().getResources().getColor(R.color.hotspot_inactive);
            int status = state.status;
            // 4 and 5 are shown as restricted, 1 as active, anything else as inactive
            if (status != 4 && status != 5) {
                if (status == 1) {
                    color = controller.getContext().getResources().getColor(R.color.hotspot_active);
                }
            } else {
                color = controller.getContext().getResources().getColor(R.color.hotspot_restricted);
            }

            // mutate() makes the tint apply to this drawable alone rather than to every user of
            // the shared resource drawable.
            Drawable drawable = controller.getContext().getResources().getDrawable(R.drawable.i_hotspot).mutate();
            DrawableCompat.setTint(drawable, color);
            setImageDrawable(drawable);
            show();
        } else {
            hide();
        }
    }

    /**
     * Shows the current hotspot state again, as {@link #refreshState()}.
     */
    public final void refresh() {
        refreshState();
    }

    /**
     * On start update the current hotspot state on the button icon
     */
    public final void refreshState() {
        // Reads the controller's current status and applies it with false as the pair's second
        // value.
        HotspotStatus currentStatus = AppContainer.current().getHotspotController().getCurrentStatus();

        applyHotSpotState(new Pair<>(currentStatus, false));
    }
}
