/*
 * Wraps an ExecutorService under a name and forwards each task to it; the nested factory names the
 * threads of this class's shared pool and of the pools in TaskQueue and TaskRunner.
 */
package com.evsanor.pressreader.android.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named executor of background work; {@link #instance} is the app's general one.
 */
public class TaskExecutor implements Executor {

    /** Names the threads "name-1", "name-2", ...; they do not keep the process alive. */
    public static class NamedThreadFactory implements ThreadFactory {
        private final String name;
        /**
         * Each factory counts on its own, starting at 1: two factories given the same name give
         * their threads the same names.
         */
        private final AtomicInteger count = new AtomicInteger();

        public NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }

    /**
     * A cached pool starts a new thread only when no idle one is free, so the number of tasks
     * running at once has no cap.
     */
    public static final TaskExecutor instance = new TaskExecutor("TaskExecutor",
            Executors.newCachedThreadPool(new NamedThreadFactory("TaskExecutor")));

    public final String name;
    public final ExecutorService executor;

    public TaskExecutor(String name, ExecutorService executor) {
        this.name = name;
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
