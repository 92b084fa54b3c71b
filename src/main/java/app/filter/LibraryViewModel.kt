/*
 * Backs the library screen with three BehaviorSubjects for loading, selection and results, fed by
 * bus events and a main load chain. Selection and loading-start events update their subjects
 * directly, while service and library events push into refreshSubject, the service ones first
 * publishing a Loading result. The main chain waits for the sponsored-books update and the account
 * id, then runs one library load per refreshSubject emission and publishes each list as a Success.
 * All subscriptions live in the inherited disposables and are cleared in onCleared.
 */
package app.filter

import app.account2.ValueConsumer
import app.ixdarix.OpenBookHelper
import app.bus.EventBus
import app.books.BooksRepository
import app.catalogcache.ZipFunction
import app.common.Newspaper
import app.common.Resource
import app.common.RxCallbackAdapter
import app.di4.AppContainer
import app.events.ServiceChanged
import app.events.ServiceFlagChanged
import app.extensions.addDisposable
import app.functions.FlatMapFunction
import app.defaults.ActionConsumer
import app.library.LibraryItem
import app.library.MyLibraryCatalog
import app.libraryevents.LibraryItemSelectionChanged
import app.libraryevents.LibraryLoadingStarted
import app.mapping.CatalogEventConsumer
import app.catalog2.FunctionConsumer
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mapping.MappingFunction
import app.mapping.ResultConsumer
import app.mapping.SuccessConsumer
import app.mylibrary.BooksRepositoryHolder
import app.mylibrary.DeleteMyLibraryItemsUseCase
import app.mylibrary.MyLibraryRepository
import app.account4.ImageUrlRepository
import androidx.lifecycle.MutableLiveData
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.operators.flowable.FlowableFlatMapSingle
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleFlatMapPublisher

class LibraryViewModel(
    openBookHelper: OpenBookHelper,
    val booksRepository: BooksRepository,
    deleteMyLibraryItemsUseCase: DeleteMyLibraryItemsUseCase,
    updateSponsoredBooksUseCase: BooksRepositoryHolder,
    val updateMyLibraryBookItemsCatalog: MyLibraryRepository,
    val myLibraryCatalog: MyLibraryCatalog
) : DisposableViewModel() {

    /**
     * Has no initial value; it turns true on LibraryLoadingStarted and false when
     * LoadingFinishedHandler runs after a load.
     */
    val isLoadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Each emission passes the same mutable selectedItems instance, so a held value reflects later
     * changes.
     */
    val selectedItemsSubject: BehaviorSubject<Set<LibraryItem>> = BehaviorSubject.create()

    val resultsSubject: BehaviorSubject<Resource<List<Newspaper>>> = BehaviorSubject.create()

    val itemsRelay = MutableLiveData<LibraryItem>()

    /**
     * Cleared, together with selectedItems, by LibraryLoadTask at the start of each library load.
     */
    val itemList = ArrayList<Any?>()

    /**
     * Insertion-ordered; adding an item that is already selected leaves the set unchanged.
     */
    val selectedItems = LinkedHashSet<LibraryItem>()

    /**
     * Starts with Unit, so the main chain runs its first load as soon as it subscribes to
     * refreshes, without waiting for an event.
     */
    val refreshSubject: BehaviorSubject<Unit> = BehaviorSubject.createDefault(Unit)

    init {
        // Created but never kept
        BehaviorSubject.create<Any>()
        disposables.addDisposable(
            EventBus.instance.listen(LibraryLoadingStarted::class.java)
                .subscribe(RxCallbackAdapter({ isLoadingSubject.onNext(true) }, 3))
        )
        // Every selection event re-emits the set, even when removing an item that was not
        // selected.
        disposables.addDisposable(
            EventBus.instance.listen(LibraryItemSelectionChanged::class.java)
                .subscribe(ValueConsumer({ event: LibraryItemSelectionChanged -> if (event.isSelected) selectedItems.add(event.item) else selectedItems.remove(event.item); selectedItemsSubject.onNext(selectedItems) }, 4))
        )
        // Service and flag changes publish Loading(null) before the refresh; the two library
        // events below only request a refresh, so resultsSubject keeps its last value until the
        // new list arrives.
        disposables.addDisposable(
            EventBus.instance.listen(ServiceChanged::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    FunctionConsumer({
                        resultsSubject.onNext(
                            Resource.Loading(null)
                        )
                        refreshSubject.onNext(Unit)
                    }, 3)
                )
        )
        disposables.addDisposable(
            EventBus.instance.listen(ServiceFlagChanged::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ActionConsumer({
                        resultsSubject.onNext(
                            Resource.Loading(null)
                        )
                        refreshSubject.onNext(Unit)
                    }, 1)
                )
        )
        disposables.addDisposable(
            EventBus.instance.listen(MyLibraryCatalog.LibraryChangedEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FunctionConsumer({ refreshSubject.onNext(Unit) }, 2))
        )
        disposables.addDisposable(
            EventBus.instance.listen(MyLibraryCatalog.LibraryRefreshedEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CatalogEventConsumer({ refreshSubject.onNext(Unit) }, 4))
        )

        // Once sponsored books are updated and the account id is known, reload the library on every refresh
        val items = myLibraryCatalog.items
        // Zip waits for both the sponsored-books update and the account id, then publishes
        // Loading; the flat-map then turns every refreshSubject emission into a load.
        disposables.addDisposable(
            SingleFlatMapPublisher(
                Single.zip(
                    updateSponsoredBooksUseCase(items),
                    SingleDoOnSuccess(
                        AppContainer.current().accountService().accountId().subscribeOn(Schedulers.io()),
                        SuccessConsumer(SearchQueryHandler(this), 4)
                    ),
                    ZipFunction({ _: Unit, _: String ->

                        resultsSubject.onNext(
                            Resource.Loading(null)
                        )
                    }, 2)
                ),
                FlatMapFunction({ _: Unit ->
                    val refreshes = refreshSubject.toFlowable(BackpressureStrategy.LATEST)
                    // With LATEST backpressure and unbounded concurrency, overlapping refreshes
                    // each run their own load, and lists are published in the order loads finish,
                    // not the order refreshes came.
                    val mapper = RefreshFunction(SponsoredBooksLoader(this))
                    // Checks that the concurrency limit is positive, which always holds for
                    // Int.MAX_VALUE.
                    ObjectHelper.verifyPositive(Int.MAX_VALUE, "maxConcurrency")
                    FlowableFlatMapSingle(refreshes, mapper, false, Int.MAX_VALUE)
                }, 2)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    ResultConsumer({ list: List<Newspaper> ->
                        resultsSubject.onNext(
                            Resource.Success(list, false)
                        )
                    }, 3)
                )
        )
    }

    override fun onCleared() {
        super.onCleared()

        // super.onCleared() has already disposed this same container, so this second call repeats that
        // disposal.
        disposables.clear()
    }
}
