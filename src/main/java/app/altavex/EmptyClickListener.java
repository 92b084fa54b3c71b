/*
 * Shared click listener that does nothing. The campaign fragment sets it on its root view so that
 * taps there are consumed.
 */
package app.altavex;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(final View view) {
        // Пустой обработчик нажатий.
    }
}
