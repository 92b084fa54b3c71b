/*
 * Wraps one catalog entry for display in a downloads list, deriving its title, badge, cover image
 * source, author name and formatted issue date, and building the action run when it is tapped.
 * Subclasses must supply bindView and may override the badge, image source, sponsor info, bitmap
 * processing and book opener. The click action first checks the download state reported for the
 * item. It then either changes the download, requests a document, opens a book through bookOpener,
 * or opens the reader. Title and enableSmart are read from the wrapped item once, on first access,
 * and cached.
 */
package app.downloads

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import app.ads2.ActiveServiceHolder
import config.ApiConfig
import app.common.Newspaper as CatalogItem
import app.common.IssuePeriod
import app.common.UrlBuilder
import app.ixdarix.NewspaperOpenHelper
import app.ixdarix.NewspaperOpenPresenter
import app.ixdarix.OpenBookHelper
import app.books.BooksRepository
import app.di4.AppContainer
import images.ImageSources
import app.navigation.ActivityUtils
import app.click.BaseReaderActivity
import app.remote.ImageSizes
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.Publication as Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import app.books.BookItem as MyLibraryBookItem
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedItem as FeaturedContent
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.bumptech.glide.load.model.GlideUrl
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The constructor values feed the click action and the cover request: subscription goes to the
 * view model and to book opening, baseUrl and targetWidth build the cover URL, and mode decides
 * whether a night edition may replace the issue.
 */
abstract class NewspaperItem(
        var newspaper: CatalogItem,
        val subscription: CompositeDisposable,
        val baseUrl: String,
        val targetWidth: Int,
        val targetHeight: Int,
        val mode: NewspaperFilter.Mode) {

    val title: String
        get() = titleLazy.value

    /**
     * Evaluated on the first read of title; assigning a different newspaper afterwards leaves the
     * cached title unchanged, and a null title becomes an empty string.
     */
    val titleLazy = lazy {
        newspaper.title ?: ""
    }

    open val enableSmart: Boolean
        get() = enableSmartLazy.value

    /**
     * Cached the same way as the title: the first read fixes the value for the life of this item.
     */
    val enableSmartLazy = lazy {
        newspaper.enableSmart
    }

    /**
     * Cases are tried in order, so a cid in the sample list always shows SampleIssue. For example,
     * an item that is both free and sponsored shows Free. With a renewing subscription it shows
     * Sponsored instead.
     */
    open val badgeType: BadgeType
        get() {
            val hotspotManager = AppContainer.current.hotspotController
            // True only when the location fence is enabled and the current status reports the
            // feature disabled; either one alone still allows the Free badge.
            val isNetfloxEnabled = hotspotManager.locationFenceEnabled
                    && hotspotManager.currentStatus.isFeatureDisabled()
            // Null when there is no active service or no cached product value for it, in which
            // case isRenewing falls back to false.
            val subState = ActiveServiceHolder.getActiveService()?.let {
                AppContainer.current.productCache.getProductValue(it)
            }?.data
            val isRenewing = subState?.isRenew ?: false

            return when {
                AppContainer.current.appConfiguration.catalog.sampleIssueCids.contains(newspaper.cid) ->
                    BadgeType.SampleIssue
                newspaper.isFree() && freeEnabled && !isNetfloxEnabled && !isRenewing ->
                    BadgeType.Free
                newspaper.isSponsored() ->
                    BadgeType.Sponsored
                else ->
                    BadgeType.None
            }
        }

    /**
     * Tried in order: a preview URL if the item has one, then a host-plus-section source for
     * document publications, then a first-page cover built from baseUrl. The last is null when
     * splitUrl yields nothing.
     */
    open val imageSource: Any?
        get() = newspaper.previewUrl?.let {
            GlideUrl(requestHelper.buildUrl(it, UrlBuilder.UrlParameters(
                    width = ImageSizes.scaled(targetWidth))))
        } ?: if (newspaper is Newspaper
                && ((newspaper as Newspaper).publicationType ==
                    Newspaper.PublicationType.Document)) {
            val hostName = (ApiConfig.source().value as ApiConfig?)?.host
            // The query part is the cid prefixed with "?", kept apart from the base so
            // ImageSources receives both pieces separately.
            ImageSources.create(
                    String.format("%s%s", hostName,
                        (newspaper as Newspaper).sectionName),
                    "?" + newspaper.cid)
        } else {
            // The night edition stands in for the issue unless only the latest issue dates are listed
            val item = (newspaper as? Newspaper)?.nightEdition
                    ?.takeIf { mode != NewspaperFilter.Mode.LatestIssueDates }
                    ?: newspaper
            // Page 1 requests the cover page; width is scaled from targetWidth so the fetched
            // image fits the cell.
            requestHelper.splitUrl(
                    baseUrl,
                    UrlBuilder.UrlParameters(
                            cid = item.cid,
                            page = 1,
                            date = item.issueDate,
                            version = item.issueVersion,
                            expungeVersion = item.expungeVersion,
                            width = ImageSizes.scaled(targetWidth)))?.let {
                // splitUrl returns a pair that is destructured into the base address and its
                // encoded remainder.
                val (base, encoded) = it
                ImageSources.create(base, encoded)
            }
        }

    open val sponsorInfo: BooksRepository?
        get() = null

    /**
     * Read once from the catalog configuration when the item is constructed, so later
     * configuration changes do not reach existing items.
     */
    val freeEnabled = AppContainer.current.appConfiguration.catalog.freeBadgeEnabled

    /**
     * Base behaviour returns the bitmap unchanged; overrides can transform the loaded cover before
     * display.
     */
    open fun processBitmap(bitmap: Bitmap): Bitmap {
        return bitmap
    }

    open val bookOpener: OpenBookHelper?
        get() = null

    /**
     * Only Book and MyLibraryBookItem wrappers carry an author; every other item, or a missing
     * author, yields an empty string.
     */
    val authorName: String
        get() = when (newspaper) {
            is Book -> (newspaper as Book).authorName ?: ""
            is MyLibraryBookItem -> (newspaper as MyLibraryBookItem).book?.authorName ?: ""
            else -> ""
        }

    fun formatIssueDate(context: Context): String {
        val issueDate = newspaper.issueDate ?: return ""
        // The publication schedule is parsed to pick a date pattern for the issue date.
        val issuePeriod = Newspaper.parseFrequency(newspaper.schedule)

        // Irregular and monthly titles show only month and year, while other frequencies use the
        // pattern from the date_format_1 resource, both in the device locale.
        return if (issuePeriod == IssuePeriod.Irregular ||
            issuePeriod == IssuePeriod.Monthly) {
            SimpleDateFormat("MMMM yyyy", Locale.getDefault())
        } else {
            SimpleDateFormat(
                    context.getString(
                            R.string.date_format_1),
                    Locale.getDefault())
        }.format(issueDate)
    }

    abstract fun bindView(context: Context, view: View, isItemActive: Boolean)

    open fun createClickAction(): DownloadItemViewModel {
        // The state passed in describes the tapped item's download progress; the branches below
        // are tested in order, so a document in Cloud state follows the Cloud branch.
        return DownloadItemViewModel(newspaper, subscription, sponsorInfo) { activity: Activity, view: View?, state ->
            if (state == null) return@DownloadItemViewModel
            when {
                // A tap during a download calls markForDownload on the item.
                state.status == NewspaperDownloadProgress.Status.Downloading ->
                    state.item?.markForDownload()
                state.status == NewspaperDownloadProgress.Status.Cloud -> {
                    // Cloud state with no item or with a pending download stops the download; when
                    // the item is null the safe call makes this do nothing.
                    if (state.item == null || state.item?.isDownloadPending == true) {
                        state.item?.stopDownload()
                    } else {
                        // Otherwise only books open here: other Cloud items fall through the inner
                        // when and the tap has no further effect.
                        val routerFragment = ActivityUtils.getRouterFragment(activity)
                        when {
                            newspaper is Book -> {
                                if (routerFragment != null) {
                                    bookOpener?.startOpenBook(
                                            newspaper as Book,
                                            activity,
                                            ActivityUtils.getRouterFragment(activity),
                                            subscription)
                                }
                            }
                            newspaper is MyLibraryBookItem -> {
                                val book = ((newspaper as? MyLibraryBookItem)?.book)
                                if (routerFragment != null && book != null) {
                                    bookOpener?.startOpenBook(
                                            book,
                                            activity,
                                            ActivityUtils.getRouterFragment(activity),
                                            subscription)
                                }
                            }
                        }
                    }
                }
                (newspaper as? Newspaper)?.publicationType ==
                        Newspaper.PublicationType.Document -> {
                    val publication = newspaper as Newspaper
                    // Reuses the publication's featured item when present; otherwise builds a
                    // Document entry with the reading direction taken from isRightToLeft.
                    NewspaperOpenHelper.getOrCreateDocument(publication.featuredItem
                            ?: FeaturedContent.Document(
                                    publication.cid,
                                    publication.title ?: "",
                                    null,
                                    if (publication.isRightToLeft) {
                                        "RTL"
                                    } else {
                                        "LTR"
                                    },
                                    null,
                                    null,
                                    null)).requestDownload(false)
                }
                 else -> {
                     // Books open only when the activity has a router fragment; without one, or
                     // without a book inside a library item, the tap does nothing.
                     val routerFragment = ActivityUtils.getRouterFragment(activity)
                     when {
                         newspaper is Book -> {
                             if (routerFragment != null) {
                                 bookOpener?.startOpenBook(
                                         newspaper as Book,
                                         activity,
                                         ActivityUtils.getRouterFragment(activity),
                                         subscription)
                             }
                         }
                         newspaper is MyLibraryBookItem -> {
                             val book = ((newspaper as? MyLibraryBookItem)?.book)
                             if (routerFragment != null && book != null) {
                                 bookOpener?.startOpenBook(
                                         book,
                                         activity,
                                         ActivityUtils.getRouterFragment(activity),
                                         subscription)
                             }
                         }
                         else -> {
                             // The activity is cast to BaseReaderActivity, so this path requires
                             // the caller to pass one or the cast throws.
                             NewspaperOpenHelper.openWithOptions(
                                     activity as BaseReaderActivity,
                                     NewspaperOpenPresenter.OpenOptions(
                                             NewspaperInfo().apply {
                                         // Only cid, issue date, service name and the parsed issue
                                         // period are passed to the reader.
                                         cid = newspaper.cid
                                         issueDate = newspaper.issueDate
                                         serviceName = newspaper.serviceName
                                         issuePeriod =
                                                 Newspaper.parseFrequency(newspaper.schedule)
                                     }),
                                     null)
                         }
                     }
                 }
            }
        }
    }

    /**
     * Shared by imageSource for every URL it builds; the getter runs after construction, so
     * declaring it last is safe.
     */
    val requestHelper = UrlBuilder()

    /**
     * The base badge getter only produces None, Free, SampleIssue and Sponsored; SampleBook and
     * New come only from overrides.
     */
    enum class BadgeType {
        None,
        Free,
        SampleIssue,
        SampleBook,
        Sponsored,
        New,
    }

    companion object {

        /**
         * Fixed to the US locale so the key always uses ASCII digits; JvmField exposes the one
         * shared instance as a static field to Java callers.
         */
        @JvmField
        val dateKeyFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    }
}
