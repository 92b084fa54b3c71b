package com.evsanor.pressreader.android.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A queue of short background tasks run one after the other; {@link #shared} is the app's.
 */
public final class TaskQueue {

    /** A queued task. */
    public abstract static class Task implements Runnable {
    }

    public static final TaskQueue shared = new TaskQueue("TaskQueue");

    private final ExecutorService executor;

    public TaskQueue(String name) {
        executor = Executors.newSingleThreadExecutor(new TaskExecutor.NamedThreadFactory(name));
    }

    public void enqueue(Task task) {
        executor.execute(task);
    }
}
