package app.ads2;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's shared handler of the main thread, made on first use.
 */
public final class Handlers {

    private static volatile Handler main;

    private Handlers() {
    }

    public static Handler main() {
        Handler handler = main;
        if (handler == null) {
            synchronized (Handlers.class) {
                handler = main;
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                    main = handler;
                }
            }
        }
        return handler;
    }
}
