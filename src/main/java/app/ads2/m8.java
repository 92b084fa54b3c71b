package app.ads2;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's main-thread handler, set up by the app container at start (an existing one is kept).
 */
public final class m8 {

    public static volatile Handler b;

    private m8() {
    }

    /** The main-thread handler; made on first use when the container has not set it yet. */
    public static Handler j() {
        Handler handler = b;
        if (handler == null) {
            synchronized (m8.class) {
                if (b == null) {
                    b = new Handler(Looper.getMainLooper());
                }
                handler = b;
            }
        }
        return handler;
    }
}
