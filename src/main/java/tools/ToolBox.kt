package tools

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Small shared tools of the app: a background executor for short one-off jobs.
 */
class ToolBox {
    val background: ExecutorService = Executors.newFixedThreadPool(2)

    fun runInBackground(task: Runnable) {
        background.execute(task)
    }
}
