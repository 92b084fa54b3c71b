/*
 * Event handler that reschedules periodic sync for any SyncEvent and ignores the event's contents.
 */
package app.sync

import android.content.Context
import app.events.SyncEvent

class SyncTriggerAction(
    val context: Context
  ) : (SyncEvent) -> Unit{
    override fun invoke(event: SyncEvent) {
        SyncScheduler.scheduleSync(context)
  }
}
