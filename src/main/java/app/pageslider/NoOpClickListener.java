/*
 * A click listener whose onClick ignores every click; callers share the one INSTANCE.
 */
package app.pageslider;

import android.view.View;


/**
 * no-op
 */

public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public void onClick(View view) {
    }
}
