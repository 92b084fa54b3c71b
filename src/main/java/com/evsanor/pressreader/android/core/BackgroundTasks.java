package com.evsanor.pressreader.android.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single background thread the library's synchronisation runs on, one task after the other.
 */
public final class BackgroundTasks {

    /** A unit of the library's background work. */
    public abstract static class Task implements Runnable {
    }

    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor(new TaskExecutor.NamedThreadFactory("BackgroundTasks"));

    private BackgroundTasks() {
    }
}
