package util;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's handler on the main thread, for work that must run there.
 */
public final class MainThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static Handler handler() {
        return HANDLER;
    }
}
