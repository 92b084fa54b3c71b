/*
 * Holds the state of the My Library screen: the loaded items, the selected items and the loading
 * flag, each mirrored into a BehaviorSubject that the view observes. Items come from
 * createItemsObservable, which reloads the catalog on an io thread, fills in missing thumbnail
 * sizes and derives the cover size. loadItems, refreshItems and the library-changed event all go
 * through it and publish on the main thread. The event-bus listeners set up in init track loading
 * starts and selection changes, and every subscription goes into subscriptions, so clearing the
 * view model disposes them.
 */
package app.issues

import account.BooksConsumer
import account.ListConsumer
import account.PanelConsumer
import app.account2.BillingHandler
import app.account4.ImageUrlRepository
import app.ads2.DeviceTypes
import app.bus.EventBus
import app.comments.listeners.SwitchedCommentsCallback
import app.consumers.ItemsConsumer
import app.consumers.ResultConsumer
import app.di4.AppContainer
import app.events.ItemSelectionEvent
import app.events.LoadingStartedEvent
import app.defaults.ActionConsumer
import app.library.LibraryItem
import app.library.MyLibraryCatalog
import app.mylibrary.DeleteMyLibraryItemsUseCase
import app.rx.ResponseMapper
import app.thumbnails.ThumbnailSizes
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.operators.single.SingleDelayWithCompletable
import io.reactivex.internal.operators.single.SingleMap

class MyLibraryViewModel(
    val myLibraryCatalog: MyLibraryCatalog,
    val serviceManager: ServiceManager,
    val deleteMyLibraryItemsUseCase: DeleteMyLibraryItemsUseCase
) : LibraryBaseViewModel() {

    /**
     * Kept in step with loadingSubject, which carries the same value to observers.
     */
    @JvmField
    var isLoading: Boolean = false
    /**
     * Screen size in pixels, read by createItemsObservable to cap the cover height.
     */
    @JvmField
    var screenWidth: Int = 0
    @JvmField
    var screenHeight: Int = 0

    @JvmField
    val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    @JvmField
    val selectedItemsSubject: BehaviorSubject<Set<LibraryItem>> = BehaviorSubject.create<Set<LibraryItem>>()

    @JvmField
    val itemsSubject: BehaviorSubject<List<LibraryItem>> = BehaviorSubject.create<List<LibraryItem>>()

    @JvmField
    val countSubject: BehaviorSubject<Int> = BehaviorSubject.create<Int>()

    /**
     * Emptied by MyLibraryItemsCallable before each load, then refilled by createItemsObservable.
     */
    @JvmField
    val items: ArrayList<LibraryItem> = ArrayList<LibraryItem>()
    /**
     * Kept in insertion order; emptied on every reload and whenever setLoading(false) runs.
     * PreventCleanupRunnable reads it.
     */
    @JvmField
    val selectedItems: LinkedHashSet<LibraryItem> = LinkedHashSet<LibraryItem>()

    init {
        subscriptions.add(EventBus.instance.listen(LoadingStartedEvent::class.java).subscribe(BooksConsumer({ loadingStartedEvent: Any? ->
            this.isLoading = true
            this.loadingSubject.onNext(true)
        }, 4)))
        // selectedItemsSubject receives the same mutable set instance each time, not a copy.
        subscriptions.add(EventBus.instance.listen(ItemSelectionEvent::class.java).subscribe(PanelConsumer({ itemSelectionEvent: ItemSelectionEvent ->
            if (itemSelectionEvent.selected) {
                this.selectedItems.add(itemSelectionEvent.item)
            } else {
                this.selectedItems.remove(itemSelectionEvent.item)
            }
            this.selectedItemsSubject.onNext(this.selectedItems)
        }, 2)))
        // Reloads on an io thread and publishes the list on the main thread. The observer is added
        // to subscriptions so that clearing the view model disposes an unfinished reload.
        subscriptions.add(EventBus.instance.listen(MyLibraryCatalog.LibraryChangedEvent::class.java).subscribe(ListConsumer({ libraryChangedEvent: Any? ->
            val reloadObserver = ConsumerSingleObserver(ItemsConsumer(this.itemsSubject::onNext, 1), Functions.ON_ERROR_MISSING)
            createItemsObservable().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(reloadObserver)
            subscriptions.add(reloadObserver)
        }, 2)))
    }

    /**
     * Returns itemsSubject, a BehaviorSubject, so a late subscriber still gets the last list. For
     * example, a width of 200 gives a coverHeight of 258. With any positive width both sizes are
     * nonzero, so createItemsObservable keeps this size and does not derive one.
     */
    fun loadItems(width: Int, screenWidth: Int, screenHeight: Int): Observable<List<LibraryItem>> {
        this.screenWidth = screenWidth
        this.screenHeight = screenHeight
        this.coverWidth = width
        this.coverHeight = (width * 1.29f).toInt()

        // The zip emits only when both the thumbnail base URL and the item list succeed. The
        // mapping lambda then stores the URL in baseUrl and passes the list on.
        val single = ImageUrlRepository.getThumbnailUrls(serviceManager.getCurrentService())
        val single2 = createItemsObservable()

        val map: SingleMap<Pair<String, List<LibraryItem>>, List<LibraryItem>> = SingleMap<Pair<String, List<LibraryItem>>, List<LibraryItem>>(
            Single.zip<String, List<LibraryItem>, Pair<String, List<LibraryItem>>>(single, single2, BillingHandler(MyLibraryViewModel.BaseUrlItemsPair) as io.reactivex.functions.BiFunction<String, List<LibraryItem>, Pair<String, List<LibraryItem>>>),
            ResponseMapper({ data: Pair<String, List<LibraryItem>> ->
                baseUrl = data.first
                data.second
            }, 2) as io.reactivex.functions.Function<Pair<String, List<LibraryItem>>, List<LibraryItem>>)
        // The work runs on an io thread and the result is delivered on the main thread.
        val s: Single<List<LibraryItem>> = map.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        val observer = ConsumerSingleObserver(ResultConsumer({ loadedItems: List<LibraryItem> ->
            itemsSubject.onNext(loadedItems)
        }, 1), io.reactivex.functions.Consumer<Throwable> {
            // On failure, only the loading flag is reset, and itemsSubject keeps its previous
            // list.
            isLoading = false
            loadingSubject.onNext(false)
        })
        s.subscribe(observer)
        subscriptions.add(observer)
        return itemsSubject
    }

    /**
     * Writes the prevent_cleanup flag for the selected items before reloading. The order matters
     * because the reload empties selectedItems.
     */
    fun refreshItems(keepBookPref: Boolean) {
        val objectTask = CompletableFromAction(PreventCleanupRunnable(this, keepBookPref))
        val writable = createItemsObservable()

        // The Single is subscribed only after the completable finishes, so the database update
        // ends before the catalog is read again.
        val observableTask = SingleDelayWithCompletable(writable, objectTask)
        val map: Single<List<LibraryItem>> = observableTask.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        val observer: ConsumerSingleObserver<List<LibraryItem>> = ConsumerSingleObserver<List<LibraryItem>>(ActionConsumer({ loadedItems: List<LibraryItem> ->
            isLoading = false
            loadingSubject.onNext(false)
            itemsSubject.onNext(loadedItems)
        }, 2), Functions.ON_ERROR_MISSING)
        map.subscribe(observer)
        subscriptions.add(observer)
    }

    fun createItemsObservable(): Single<List<LibraryItem>> {
        val callable: Single<List<LibraryItem>> = Single.fromCallable<List<LibraryItem>>(MyLibraryItemsCallable(this))
        val map: Single<List<LibraryItem>> = callable.map(SwitchedCommentsCallback({ loadedItems: List<LibraryItem> ->
            for (item in loadedItems) {
                // A missing dimension is looked up in ThumbnailSizes; if no size is found, it
                // stays zero.
                if (item.originalWidth == 0 || item.originalHeight == 0) {
                    val size = ThumbnailSizes.find(item)
                    if (size != null) {
                        item.originalWidth = size.width
                        item.originalHeight = size.height
                    }
                }
                if (item.originalWidth != 0 && item.originalHeight != 0) {
                    // Derive the cover size from the item's proportions, capped to a part of the screen height
                    if (coverWidth == 0 || coverHeight == 0) {
                        val width = screenWidth
                        val height = screenHeight
                        coverHeight = (item.originalHeight.toFloat() / item.originalWidth * coverWidth).toInt()
                        // Only tablets in portrait use the one-third cap; every other case uses
                        // half the screen height.
                        val maxHeight = height * (if (DeviceTypes.isTablet() && height > width) 0.33 else 0.5)
                        val currentHeight = coverHeight.toDouble()
                        if (currentHeight > maxHeight) {
                            coverWidth = (maxHeight / currentHeight * coverWidth).toInt()
                            coverHeight = maxHeight.toInt()
                        }
                        // The derived height is saved to preferences under
                        // publications_last_calculated_height.
                        AppContainer.current.userSettings.sharedPreferences.edit()
                            .putInt("publications_last_calculated_height", coverHeight).apply()
                    }
                }
            }
            this.items.addAll(loadedItems)
            loadedItems
        }, 3)) as Single<List<LibraryItem>>
        return map.subscribeOn(Schedulers.io())
    }

    /**
     * Clears the selection whenever loading ends.
     */
    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        this.loadingSubject.onNext(isLoading)
        if (!this.isLoading) {
            this.selectedItems.clear()
        }
    }

    /**
     * compareValues ranks null below any date, so the reversed comparison puts items without an
     * issue date last.
     */
    class IssueDateComparator : Comparator<LibraryItem> {
        override fun compare(libraryItem: LibraryItem, libraryItem2: LibraryItem): Int {
            // Newest issue first
            return compareValues(libraryItem2.issueDate, libraryItem.issueDate)
        }
    }

    /**
     * Pairs the thumbnail base URL with the item list for the zip in loadItems.
     */
    object BaseUrlItemsPair : Function2<String, List<LibraryItem>, Pair<String, List<LibraryItem>>> {
        override fun invoke(baseUrl: String, items: List<LibraryItem>): Pair<String, List<LibraryItem>> {
            return Pair(baseUrl, items)
        }
    }

    /** The downloaded items, the same list the library row shows. */
    val downloadedItems: BehaviorSubject<List<LibraryItem>>
        get() = itemsSubject

    /** How many downloaded items the library row has room for; set by the row's view. */
    @JvmField
    val visibleItemsCount: BehaviorSubject<Int> = BehaviorSubject.create<Int>()

    /** Whether the downloaded actions are offered: true while any item is downloaded; told on the main thread. */
    val canShowDownloaded: Observable<Boolean>
        get() = itemsSubject.map { it.isNotEmpty() }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
}
