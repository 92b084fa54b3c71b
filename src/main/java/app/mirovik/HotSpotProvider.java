package app.mirovik;

import org.jetbrains.annotations.NotNull;

/**
 * Источник обработчика точки; результат не может быть null.
 */
public interface HotSpotProvider {
    @NotNull
    CollectionDialogListener getHotSpot();
}
