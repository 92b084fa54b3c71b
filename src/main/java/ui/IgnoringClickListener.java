/*
 * Supplies one shared click listener instance whose handler leaves the clicked view untouched.
 */
package ui;

import android.view.View;

public final class IgnoringClickListener implements View.OnClickListener {
   public static final IgnoringClickListener INSTANCE = new IgnoringClickListener();

   // Clicks are intentionally ignored.
   @Override
   public final void onClick(View view) {
   }
}
