package ui;

import android.view.View;

/**
 * One shared instance serves every view, since the listener holds no state.
 */
public final class OnboardingColors implements View.OnClickListener {
   public static final OnboardingColors INSTANCE = new OnboardingColors();

   // Clicks are intentionally ignored.
   @Override
   public final void onClick(View view) {
   }
}
