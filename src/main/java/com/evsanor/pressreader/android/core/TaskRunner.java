package com.evsanor.pressreader.android.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.Future;

/**
 * Runs the app's download and rendering tasks on its own worker threads. {@link #instance} runs the
 * downloads, {@link #background} the short work around them (storing, rendering previews). A task
 * can be cancelled before or while it runs; a running task checks {@link Task#isCancelled()}.
 */
public class TaskRunner {

    /** A unit of work for a {@link TaskRunner}. */
    public abstract static class Task implements Runnable {
        private volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        /** Where the task stands in a queue ordered by priority: higher runs first. */
        public int getPriority() {
            return 0;
        }
    }

    /**
     * A queued task; a queue ordered by priority (as the download manager's is) takes it by its
     * task's priority, the earlier one first among equals.
     */
    private static final class QueuedTask extends FutureTask<Object> implements Comparable<QueuedTask> {
        private static final AtomicLong SEQUENCE = new AtomicLong();
        private final int priority;
        private final long sequence = SEQUENCE.getAndIncrement();

        QueuedTask(Task task, Runnable body) {
            super(body, null);
            this.priority = task.getPriority();
        }

        @Override
        public int compareTo(QueuedTask other) {
            return priority != other.priority ? Integer.compare(other.priority, priority) : Long.compare(sequence, other.sequence);
        }
    }

    public static final TaskRunner instance = new TaskRunner("TaskRunner", 3);
    public static final TaskRunner background = new TaskRunner("TaskRunner-background", 2);

    private final ExecutorService executor;
    private final Map<Task, Future<?>> running = new ConcurrentHashMap<>();

    /** A runner over an executor of the caller's (for example one that orders its queue by priority). */
    public TaskRunner(String name, ExecutorService executor) {
        this.executor = executor;
    }

    public TaskRunner(String name, int threads) {
        this.executor = Executors.newFixedThreadPool(threads, new TaskExecutor.NamedThreadFactory(name));
    }

    /** Queues the task; it runs once a worker is free, unless cancelled before. */
    public void enqueue(final Task task) {
        if (task == null) {
            return;
        }
        QueuedTask future = new QueuedTask(task, () -> {
            try {
                if (!task.isCancelled()) {
                    task.run();
                }
            } finally {
                running.remove(task);
            }
        });
        running.put(task, future);
        executor.execute(future);
    }

    /** Same as {@link #enqueue(Task)}. */
    public void execute(Task task) {
        enqueue(task);
    }

    /** Cancels the task: a queued task never runs, a running one is interrupted. Null is ignored. */
    public void cancel(Task task) {
        if (task == null) {
            return;
        }
        task.cancel();
        Future<?> future = running.remove(task);
        if (future != null) {
            future.cancel(true);
        }
    }
}
