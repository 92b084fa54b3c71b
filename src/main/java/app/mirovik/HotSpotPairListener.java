/*
 * Hotspot observer that forwards each status pair to the floating button unchanged.
 */
package app.mirovik;

import android.util.Pair;

import app.hotspot.HotspotManager;

import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;

/**
 * Передаёт пару состояния точки кнопке.
 */
public final class HotSpotPairListener implements HotspotManager.HotspotObserver {

    public final HotSpotFloatingButton button;

    public HotSpotPairListener(final HotSpotFloatingButton target) {
        this.button = target;
    }

    @Override
    public final void accept(final Pair<HotspotStatus, Boolean> pair) {
        // The pair, including its Boolean, is passed on as is, and the button decides what to
        // show.
        button.applyHotSpotState(pair);
    }
}
