package app.mirovik;

import app.hotspot.HotspotManager;

import org.jetbrains.annotations.NotNull;

/**
 * Источник обработчика точки; результат не может быть null.
 */
public interface HotSpotProvider {
    @NotNull
    HotspotManager getHotSpot();

    /** Called when the user taps the hotspot button and no permission is missing. */
    void onHotSpotSelected();
}
