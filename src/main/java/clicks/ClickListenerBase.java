package clicks;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click arriving within half a second of the one before,
 * so a double tap does not open the same thing twice.
 */
public abstract class ClickListenerBase implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500;

    private long lastClickTime = -MIN_INTERVAL_MS;

    public ClickListenerBase() {
    }

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onClicked(view);
    }

    public abstract void onClicked(View view);
}
