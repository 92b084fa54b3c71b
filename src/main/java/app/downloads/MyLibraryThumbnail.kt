/*
 * Library tile for downloaded items that reacts to edit mode, selection and status events. Edit
 * mode and selection arrive through two observables, and status arrives through ItemStatusChanged
 * events on the bus for this item's cid. Each update pushes false to loadingSubject and an event
 * type to stateSubject. The badge and image source depend on whether the item is a RemoteItem, a
 * BookItem or a LibraryItem. A tap in edit mode posts a selection change; otherwise it opens the
 * item through a route that depends on its type and login state.
 */
package app.downloads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import app.ixdarix.NewspaperOpenHelper
import app.ixdarix.OpenBookHelper
import app.click.BaseReaderActivity
import app.common.AccessChecker
import app.common.Newspaper
import app.common.UrlBuilder
import app.di4.AppContainer
import app.events.ItemStatusChanged
import app.library.LibraryItem
import app.remote.ImageSizes
import articles.Page
import articles.PageRect
import app.books.BookItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedItem as FeaturedModel
import app.documents.RemoteItem
import ep.odyssey.PdfDocument
import app.bus.EventBus
import com.bumptech.glide.load.model.GlideUrl
import images.ImageSources
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.navigation.NavigationController
import app.pdf.PdfDocumentController
import previews.PagePreviewModel
import app.books.BooksRepository
import app.libraryevents.LibraryItemSelectionChanged as SelectionChanged
import textutils.StringChecks
import app.downloads.NewspaperItem
import app.downloads.NewspaperItem as Thumbnail

class MyLibraryThumbnail(
    newspaper: Newspaper,
    subscription: CompositeDisposable,
    baseUrl: String,
    targetWidth: Int,
    targetHeight: Int,
    selectedItemsObservable: Observable<List<Newspaper>>,
    isInEditModeObservable: Observable<Boolean>,
) : NewspaperItem(newspaper, subscription, baseUrl, targetWidth, targetHeight, mode = NewspaperFilter.Mode.Downloaded) {
    companion object {
        const val INITIAL_FLAGS = 0
    }

    override val enableSmart = false
    val router: OpenBookHelper? = null
    val sampleBookPolicy: BooksRepository? = null
    override val bookOpener: OpenBookHelper?
        get() = router
    override val sponsorInfo: BooksRepository?
        get() = sampleBookPolicy

    /**
     * loadingSubject replays its latest value to late subscribers, while stateSubject reaches only
     * the subscribers present when it emits.
     */
    val loadingSubject = BehaviorSubject.create<Boolean>()
    val stateSubject = PublishSubject.create<ItemStatusChanged.ItemEventType>()
    val urlResolver = UrlBuilder()

    var inEditMode = false
    var hasSelection = false

    init {
        // Edit-mode and selection changes are emitted as the Download event type, so they travel
        // the same stream as real status changes. These two subscriptions set no schedulers, so
        // they run on whatever thread the source emits on.
        subscription.add(isInEditModeObservable.subscribe {
            this.inEditMode = it
            loadingSubject.onNext(false)
            stateSubject.onNext(ItemStatusChanged.ItemEventType.Download)
        })

        subscription.add(selectedItemsObservable.subscribe {
            // Membership comes from the list's contains, so it depends on how the newspaper class
            // defines equality.
            this.hasSelection = it.contains(newspaper)
            loadingSubject.onNext(false)
            stateSubject.onNext(ItemStatusChanged.ItemEventType.Download)
        })

        // Only events whose cid matches this item pass the filter, and they are delivered on the
        // main thread. Every disposable goes into the shared composite, so disposing it ends all
        // three subscriptions.
        EventBus.instance
            .listen(ItemStatusChanged::class.java)
            .filter { it.cid == newspaper.cid }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                loadingSubject.onNext(false)
                stateSubject.onNext(it.type)
            }
            .also { subscription.add(it) }
    }

    override val badgeType: Thumbnail.BadgeType get() {
        val sponsored = (newspaper as? LibraryItem)?.isSponsored ?: false
        val freeBook = (newspaper is BookItem) && (sampleBookPolicy?.isSampleBook(newspaper as BookItem) ?: false)
        val showSampleBadge = isPurchased()
            && (newspaper is BookItem)

        // Branch order decides the badge: sponsorship wins over everything, then the sample check,
        // then a read book gets SampleBook. For example, a LibraryItem that is not sponsored, not
        // a book, unread and with no pending changes gets New; the same item once read gets None.
        return when {
            sponsored -> Thumbnail.BadgeType.Sponsored
            freeBook -> Thumbnail.BadgeType.None
            showSampleBadge -> Thumbnail.BadgeType.SampleBook
            ((newspaper is LibraryItem) && (newspaper as LibraryItem).hasPendingChanges) || isPurchased() -> Thumbnail.BadgeType.None
            else -> Thumbnail.BadgeType.New
        }
    }

    override val imageSource: Any? get() {
        // Remote items and books return inside their own branches even when no URL results, so
        // they never reach the base-class fallback. A missing remote image URL is passed to
        // splitUrl as an empty string.
        if (newspaper is RemoteItem) {
            val document = newspaper as RemoteItem
            val info = urlResolver.splitUrl(
                document.document.imageUrl ?: "",
                UrlBuilder.UrlParameters(
                    cid = newspaper.cid,
                    width = ImageSizes.scaled(targetWidth),
                )
            )

            return if (info != null) {
                ImageSources.create(info.first, info.second)
            } else {
                null
            }
        }
        if (newspaper is BookItem) {
            val url = urlResolver.buildUrl(
                (newspaper as BookItem).getPreviewUrl(),
                UrlBuilder.UrlParameters(width = ImageSizes.scaled(targetWidth)),
            )
            // A built URL that fails the validity check gives null instead of a GlideUrl.
            return if (StringChecks.isValid(url)) GlideUrl(url) else null
        }
        if (newspaper is LibraryItem) {
            val item = newspaper as LibraryItem
            // Downloaded PDF issues are previewed from their first page
            if (PdfDocument.isPDFSupported()
                && item.hasPdfFlag()
                && item.isDownloadRequested
            ) {
                // The preview is page 1 of the issue. If the controller reports the PDF as
                // unavailable, control drops through to the base-class image.
                val page = Page(1)
                page.issue = item
                page.bounds = PageRect(0, 0, item.getPageCountValue(), item.getSortIndex())
                val controller = PdfDocumentController(item, false)
                if (controller.isAvailable) {
                    return PagePreviewModel(controller, page, true)
                }
            }
        }

        return super.imageSource
    }

    override fun bindView(context: Context, v: View, deferClickAction: Boolean) {
        // In edit mode a tap only posts a selection change and never opens the item.
        if (inEditMode) {
            notifySelectionChanged()
        } else {
            // The direct open runs only for a tap that is not deferred and a logged-in user.
            // Otherwise the branch below opens books through the book opener and other items only
            // after an access check.
            if (!deferClickAction && AppContainer.current().serviceProvider.isLoggedIn) {
                if (newspaper is RemoteItem) {
                    val cid = (newspaper as RemoteItem).getCid()
                    NewspaperOpenHelper.openFeaturedDocument(
                        context as BaseReaderActivity,
                        FeaturedModel.Document(
                            cid,
                            newspaper.getTitle() ?: "",
                            null,
                            (newspaper as RemoteItem).document.textDirection,
                            null,
                            null,
                            null,
                        )
                    )
                } else if (newspaper is BookItem) {
                    // The bundle holds the book's cid under book_id, or null when book is null.
                    // Unlike the issue branch, openBook is called even when no router fragment is
                    // found.
                    val args = Bundle().apply { putString("book_id", (newspaper as BookItem).book?.cid) }
                    AppContainer.current().navigationController.openBook(NavigationController.findRouterFragment(context), args)
                } else {
                    val fragment = NavigationController.findRouterFragment(context)
                    // Without a router fragment this tap does nothing.
                    if (fragment != null) {
                        AppContainer.current().navigationController
                            .openIssue(
                                fragment,
                                newspaper.getCid(),
                                newspaper.getServiceName(),
                                newspaper.getIssueDate(),
                            )
                    }
                }
            } else {
                if (newspaper is BookItem) {
                    val controller = NavigationController.findRouterFragment(context)
                    if (controller != null && router != null) {
                        router.startOpenBook(
                            (newspaper as BookItem).book!!,
                            context as Activity,
                            NavigationController.findRouterFragment(context),
                            subscription,
                        )
                    }
                } else {
                    val activity = NavigationController.findActivity(context)
                    if (activity != null) {
                        // The article intent is started only inside the callback given to
                        // checkAccessPermission. The cast inside that callback throws if the item
                        // is not a LibraryItem.
                        AccessChecker.checkAccessPermission(activity, subscription, newspaper) {
                            val intent = AppContainer.current().navigationController.getArticleIntent(newspaper as LibraryItem)
                            activity.startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Purchase state is read from isRead, and anything that is not a LibraryItem counts as not
     * purchased.
     */
    fun isPurchased(): Boolean = (newspaper as? LibraryItem)?.isRead ?: false

    fun notifySelectionChanged() {
        if (newspaper is LibraryItem) {
            // bindView calls this only in edit mode, so the flag reduces to the inverse of
            // hasSelection. A selected item posts false and an unselected one posts true. Items
            // that are not LibraryItem post nothing.
            EventBus.instance.post(SelectionChanged(newspaper as LibraryItem, !(inEditMode && hasSelection)))
        }
    }
}
