/*
 * Click listener with one shared instance whose onClick does nothing with the clicked view.
 */
package app.ui;

import android.view.View;

final public class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View v) {
        // no-op
    }
}
