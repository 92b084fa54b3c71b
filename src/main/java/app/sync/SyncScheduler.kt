/*
 * Schedules or cancels one periodic DQSyncWorker job in WorkManager, keyed by the unique name
 * sync_work, depending on the app state's sync flag.
 */
package app.sync

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.di4.AppContainer
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker
import java.util.concurrent.TimeUnit

object SyncScheduler{
    fun scheduleSync(context: Context) {
        val startTask = WorkManager.getInstance(context)
        // Periodic sync runs only while enabled; otherwise the pending work is cancelled
        if(AppContainer.current.appState.isSyncEnabled()){
            // REPLACE cancels any existing sync_work and enqueues a new 24-hour request, so
            // calling this twice restarts the period from the second call.
            startTask.enqueueUniquePeriodicWork(
                "sync_work",
                ExistingPeriodicWorkPolicy.REPLACE,
                PeriodicWorkRequest.Builder(DQSyncWorker::class.java, 24, TimeUnit.HOURS).build()
            )
        } else {
            startTask.cancelUniqueWork("sync_work")
        }
    }
}
