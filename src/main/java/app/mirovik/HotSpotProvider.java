package app.mirovik;

import org.jetbrains.annotations.NotNull;

/**
 * Источник обработчика точки; результат не может быть null.
 */
public interface HotSpotProvider {
    @NotNull
    CollectionDialogListener getHotSpot();

    /** Called when the user taps the hotspot button and no permission is missing. */
    void onHotSpotSelected();
}
