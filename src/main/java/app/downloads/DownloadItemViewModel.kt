/*
 * Tracks the download state of one newspaper, publication, document or book, and publishes it
 * through stateSubject. loadState picks a catalog lookup key from the runtime type of the wrapped
 * item, and mapState turns the library entry it finds into a State. The subject is seeded when the
 * object is built. It is then refreshed from item-updated events that match this newspaper, and by
 * a full reload whenever the library changes. Every subscription goes into the caller's
 * CompositeDisposable, so disposing that container stops all updates.
 */
package app.downloads

import android.app.Activity
import android.view.View
import app.books.BookItem
import app.common.Newspaper
import app.di4.AppContainer
import app.bus.EventBus
import app.events.ItemUpdatedEvent
import app.library.LibraryItem
import app.library.MyLibraryCatalog
import app.documents.RemoteItem
import app.books.BooksRepository
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.internal.operators.flowable.FlowableFilter

class DownloadItemViewModel(
    val newspaper: Newspaper,
    subscription: CompositeDisposable,
    booksRepository: BooksRepository?,
    onClick: (Activity, View?, State?) -> Unit
) {
    /**
     * Snapshot emitted to observers; item is null when the catalog has no entry, and isSample
     * carries item.isRead in every branch except the null and favorite ones, which use false.
     */
    data class State(
        val item: LibraryItem?,
        val status: NewspaperDownloadProgress.Status,
        val isSample: Boolean
    )

    /**
     * Set only by mapState while the item is downloading; other states leave the last value in
     * place.
     */
    var progress: Int = 0

    val booksRepository: BooksRepository? = booksRepository

    val onClick: (Activity, View?, State?) -> Unit = onClick

    // Declared after the fields that loadState() reads, so they are set when it runs
    val stateSubject: BehaviorSubject<State> = BehaviorSubject.createDefault(this.loadState())

    /**
     * Branches are tested in order and the first true one wins, so an item that is both
     * download-requested and deleted maps to Ready, not Stopped.
     */
    fun mapState(item: LibraryItem?): State {
        return when {
            item === null -> {
                State(item, NewspaperDownloadProgress.Status.Stopped, false)
            }

            item.isFavorite -> {
                State(item, NewspaperDownloadProgress.Status.Error, false)
            }

            item.isDownloadRequested -> {
                State(item, NewspaperDownloadProgress.Status.Ready, item.isRead)
            }

            item.isDeleted -> {
                State(item, NewspaperDownloadProgress.Status.Stopped, item.isRead)
            }

            item.isDownloading -> {
                progress = item.getProgress()
                State(item, NewspaperDownloadProgress.Status.Downloading, item.isRead)
            }

            // Anything pending, ready for display, or a BookItem the repository reports as
            // downloaded shows as Cloud; with a null repository the book test is false.
            item.isDownloadPending ||
                item.isReadyForDisplay ||
                (item is BookItem && booksRepository?.isBookDownloaded(item) == true) -> {
                State(item, NewspaperDownloadProgress.Status.Cloud, item.isRead)
            }

            else -> {
                State(item, NewspaperDownloadProgress.Status.Stopped, item.isRead)
            }
        }
    }

    /**
     * Reads AppContainer.current() on every call, so each reload uses whatever user repository is
     * current at that moment.
     */
    fun loadState(): State {
        val container = AppContainer.current()
        val catalog = container.userRepository

        return when {
            newspaper is RemoteItem -> {
                mapState(catalog.findByIdIgnoreCase(newspaper.getRemoteItemId()))
            }

            // Documents are keyed by "doc_id_" plus catalogId, e.g. catalogId 42 looks up
            // "doc_id_42".
            newspaper is Publication &&
                newspaper.publicationType == Publication.PublicationType.Document -> {
                mapState(
                    catalog.findByIdIgnoreCase(
                        if (newspaper.publicationType == Publication.PublicationType.Document)
                            "doc_id_" + newspaper.catalogId else null
                    )
                )
            }

            newspaper is BookItem -> {
                mapState(catalog.findByIdIgnoreCase(newspaper.issueId))
            }

            newspaper is Book -> {
                mapState(catalog.findByIdIgnoreCase(newspaper.itemKey))
            }

            else -> {
                // Any other type falls back to matching by cid and issue date.
                mapState(catalog.findByPrefixAndDate(newspaper.cid, newspaper.issueDate))
            }
        }
    }


    /**
     * Property initializers and init blocks run in declaration order, so stateSubject already
     * exists when these handlers can fire.
     */
    init {

        // Remote and book items match on cid alone, other items on cid and issue date
        val matchesNewspaper: (ItemUpdatedEvent) -> Boolean = {
            val item = it.item
            if (item !is RemoteItem && item !is BookItem)
                item.cid == newspaper.cid && item.issueDate == newspaper.issueDate
            else
                item.cid == newspaper.cid
        }

        // Maps the item carried by the event directly, without a catalog lookup.
        val handler: (ItemUpdatedEvent) -> Unit = {
            stateSubject.onNext(mapState(it.item))
        }

        subscription.add(
            FlowableFilter(EventBus.instance.listen(ItemUpdatedEvent::class.java)) { event: ItemUpdatedEvent -> matchesNewspaper(event) }
                .subscribe { handler(it) }
        )
        subscription.add(
            FlowableFilter(EventBus.instance.listen(ItemUpdatedEvent::class.java)) { event: ItemUpdatedEvent -> matchesNewspaper(event) }
                .subscribe { handler(it) }
        )

        // A library-wide change may add or remove this item, so the full lookup runs again instead
        // of trusting any single event.
        subscription.add( EventBus.instance.listen(MyLibraryCatalog.LibraryChangedEvent::class.java)
            .subscribe { stateSubject.onNext(loadState()) }
        )
    }

}
