/*
 * Handles three clicks chosen by kind, each using target plus an extra value. They are a gallery
 * pause or restart, opening an order screen for an issue, and opening the newspaper of a page
 * set's first page. The casts here are non-nullable, so target and extra must be non-null and of
 * the types their kind expects.
 */
package app.click

import android.view.View
import android.widget.ImageView
import com.evsanor.pressreader.android.ImageGalleryFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import app.feed.ArticleListener
import app.comments.model.PageSet
import pages.PageItem
import java.text.SimpleDateFormat
import java.util.Locale
import locator.ServiceLocator
import logging.Logger
import articles.PageMedia
import app.navigation.NavigationController
import app.ui.OemOrderFragment
import app.ads2.ActiveServiceHolder
import app.issues.IssueItemViewModel

class ImageClickListener(val target: Any?, val extra: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind) {
            0 -> {
                val v = target as ImageGalleryFragment
                val imageView = extra as ImageView

                // The event is tracked before the slideshow is toggled, recording the issue date,
                // slug and page.
                v.analytics
                    .trackIssueEvent(
                        PageMedia.EventType.gallery,
                            "pauseReStart",
                            v.issueDate,
                            v.issueSlug,
                            v.issuePage)

                v.toggleSlideshow()

                // Posting checkReadyRunnable on the image view's handler starts the readiness
                // polling that schedules the next slideshow step once an image is shown.
                imageView.handler.post(v.checkReadyRunnable)
            }
            1 -> {
                val v = target as OemOrderFragment
                val issueVm = extra as IssueItemViewModel

                val navigationController = ServiceLocator.current().navigationController
                val fragment = NavigationController.findRouterFragment(v.activity)
                // The issue date becomes a four-digit year, two-digit month and two-digit day with
                // no separators. Locale.US keeps the digits ASCII whatever the device locale is.
                // The service name is null when there is no active service.
                navigationController.openOrder(fragment, issueVm.newspaper.cid, v.editionId,
                    SimpleDateFormat("yyyyMMdd", Locale.US).format(v.issueDate), ActiveServiceHolder.getActiveService()?.getServiceName())
            }
            else -> {
                val pageSet = target as PageSet
                val listener = extra as ArticleListener
                try {
                    // Only the first page is used. An empty page list, a first entry that is not a
                    // PageItem, or a date string the format cannot parse throws and is caught
                    // below.
                    val item = pageSet.pages[0] as PageItem

                    listener.openNewspaper(NewspaperInfo().apply {
                        cid = item.cid
                        issueDate = PageItem.dateFormat.parse(item.dateAsString)
                        title = item.issueTitle
                    })
                }
                catch (e: Exception) {
                    // Any exception is only logged at debug level, so the click then has no
                    // visible effect.
                    Logger.logger.debug(e)
                }
            }
        }
    }
}
