package com.evsanor.pressreader.android.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Thread helpers: the main thread's handler, and whether the caller is on the main thread.
 */
public final class ThreadUtils {

    private static volatile Handler handler;

    private ThreadUtils() {
    }

    public static Handler getHandler() {
        Handler h = handler;
        if (h == null) {
            synchronized (ThreadUtils.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                h = handler;
            }
        }
        return h;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
