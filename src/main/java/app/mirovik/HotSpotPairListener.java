package app.mirovik;

import android.util.Pair;

import app.hotspot.HotspotManager;

import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;

/**
 * Передаёт пару состояния точки кнопке; значение должно быть android.util.Pair, иначе
 * ClassCastException.
 */
public final class HotSpotPairListener implements HotspotManager.HotspotObserver {

    public final HotSpotFloatingButton button;

    public HotSpotPairListener(final HotSpotFloatingButton target) {
        this.button = target;
    }

    @Override
    public final void accept(final Object pair) {
        button.applyHotSpotState((Pair) pair);
    }
}
