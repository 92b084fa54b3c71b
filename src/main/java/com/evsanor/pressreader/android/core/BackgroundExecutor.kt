package com.evsanor.pressreader.android.core

import java.util.concurrent.Executors

/**
 * Runs the library items' bookkeeping (progress, cleanup) off the main thread, in order.
 */
class BackgroundExecutor private constructor() {

    /** A unit of the items' background work. */
    interface Task : Runnable

    private val executor = Executors.newSingleThreadExecutor(TaskExecutor.NamedThreadFactory("BackgroundExecutor"))

    fun execute(task: Runnable) {
        executor.execute(task)
    }

    companion object {
        @JvmField
        val instance = BackgroundExecutor()
    }
}
