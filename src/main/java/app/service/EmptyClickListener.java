/*
 * Shared stateless click listener whose onClick only reads ServiceActions.mode and has no other
 * effect.
 */
package app.service;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {

    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
        int mode = ServiceActions.mode;
    }
}
