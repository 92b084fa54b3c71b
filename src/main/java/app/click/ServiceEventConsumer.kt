/*
 * RxJava Consumer dispatching on kind. Kind 0 handles item-update events for a NewspaperView's
 * current item. Kind 1 hands an emitted Service to a DeviceAuthorizer and completes authorization.
 * Kind 2 posts an auto-download notification for an issue unless downloads are silent. Any other
 * kind sets a gift congratulation title from a publication.
 */
package app.click

import android.app.NotificationManager
import android.content.Context
import app.account3.DeviceAuthorizer
import app.common.NullableHolder
import app.di4.AppContainer
import app.events.ItemUpdatedEvent
import app.feed.adapter.GiftViewHolder
import app.notifications2.IssueWrapper
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import java.util.Locale
import io.reactivex.functions.Consumer

class ServiceEventConsumer(val target: Any?, val kind: Int) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val c = target as NewspaperView
                val event = o as ItemUpdatedEvent
                // Events are ignored while the view is finishing, when the render view is null, or
                // when the event's item is not the same instance as currentItem, since ===
                // compares identity.
                if (!c.isFinishing && event.item === c.currentItem && c.renderView != null) {
                    // react to the change flags reported for the current item
                    when (val changes = event.changes) {
                        8 -> c.loadPages(true)
                        // The page-state and view-refresh tasks are posted to the UI thread, while
                        // the loadPages(true) branch is called directly on the calling thread.
                        16, 128 -> c.runOnUiThread(PageStateUpdateTask(c, event))
                        4, 2048 -> c.runOnUiThread(ViewRefreshTask2(c, 0))
                    }
                }
            }
            1 -> {
                val c = target as DeviceAuthorizer
                // The service is stored before completeAuthorization(true), so the authorizer
                // already holds it when completion runs.
                c.service = o as Service
                c.completeAuthorization(true)
            }
            2 -> {
                val c = target as DownloadService
                val wrapper = o as IssueWrapper
                val notifier = c.notifier
                val context = c.baseContext
                val issue = wrapper.issue
                val config = AppContainer.current().appConfiguration
                // With silent download settings no notification is built at all.
                if (!config.downloadSettings.silent) {
                    val service = AppContainer.current().pressReaderService
                    val packageName = AppContainer.current().appContext
                    val deepLink = DeepLinkItem.MyLibrary(issue.cid)
                    val title = context.getString(R.string.auto_download_issue_available, issue.title)
                    val briefDescription = issue.getIssueDateString(context.getString(R.string.date_format_1), Locale.getDefault())
                    val builder2 = service.createNotificationBuilder(packageName, null, deepLink, title, briefDescription, "com.evsanor.pressreader.android.channel_download")
                    builder2.setAutoCancel(true)
                    // The channel id from notifier.channelIdFor(1) is set on the builder after
                    // createNotificationBuilder returns it.
                    builder2.setChannelId(notifier.channelIdFor(1))
                    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The notification id is the issue id's hash, so a second notice for the same
                    // issue replaces the first instead of stacking.
                    manager.notify(issue.issueId.hashCode(), builder2.build())
                }
            }
            else -> {
                val c = target as GiftViewHolder
                val hanName = o as NullableHolder<Publication>
                val publication = hanName.value
                // A holder with a null publication leaves both the campaign title and the text
                // view unchanged.
                if (publication != null) {
                    val name = AppContainer.current().appContext.getString(R.string.gift_congratulation, publication.title)
                    c.campaign.title = name
                    c.text.setText(name)
                }
            }
        }
    }
}
