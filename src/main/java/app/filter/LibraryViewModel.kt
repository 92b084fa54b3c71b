package app.filter

import app.account2.ValueConsumer
import app.ixdarix.OpenBookHelper
import app.bus.RxBus
import app.catalog.BooksRepository
import app.catalogcache.ZipFunction
import app.common.Newspaper
import app.common.Resource
import app.common.RxCallbackAdapter
import app.di4.AppContainer
import app.events.ServiceChanged
import app.events.ServiceFlagChanged
import app.extensions.addDisposable
import app.functions.FlatMapFunction
import app.handlers.FlagChangeConsumer
import app.library.LibraryItem
import app.library.MyLibraryCatalog
import app.libraryevents.LibraryItemSelectionChanged
import app.libraryevents.LibraryLoadingStarted
import app.mapping.CatalogEventConsumer
import app.catalog2.FunctionConsumer
import mapping.MappingFunction
import app.mapping.ResultConsumer
import app.mapping.SuccessConsumer
import app.mylibrary.BooksRepositoryHolder
import app.mylibrary.BooksRepositoryProvider
import app.mylibrary.MyLibraryRepository
import app.account4.ImageUrlRepository

class LibraryViewModel(
    openBookHelper: OpenBookHelper,
    val booksRepository: BooksRepository,
    deleteMyLibraryItemsUseCase: BooksRepositoryProvider,
    updateSponsoredBooksUseCase: BooksRepositoryHolder,
    val updateMyLibraryBookItemsCatalog: MyLibraryRepository,
    val myLibraryCatalog: MyLibraryCatalog
) : DisposableViewModel() {

    val isLoadingSubject: hs.a_2<Boolean> = androidx.car.app.model.a_2.a("create(...)")

    val selectedItemsSubject: hs.a_2<Set<LibraryItem>> = androidx.car.app.model.a_2.a("create(...)")

    val resultsSubject: hs.a_2<Resource<List<Newspaper>>> = androidx.car.app.model.a_2.a("create(...)")

    val itemsRelay = s1.n_2<LibraryItem>()

    val itemList = ArrayList<Any?>()

    val selectedItems = LinkedHashSet<LibraryItem>()

    val refreshSubject: hs.a_2<Unit> = hs.a_2.v(Unit)

    init {
        // Created but never kept
        hs.a_2<Any>()
        disposables.addDisposable(
            RxBus.instance.listen(LibraryLoadingStarted::class.java)
                .j(RxCallbackAdapter({ isLoadingSubject.b(true) }, 3))
        )
        disposables.addDisposable(
            RxBus.instance.listen(LibraryItemSelectionChanged::class.java)
                .j(ValueConsumer({ event: LibraryItemSelectionChanged -> if (event.isSelected) selectedItems.add(event.item) else selectedItems.remove(event.item); selectedItemsSubject.b(selectedItems) }, 4))
        )
        disposables.addDisposable(
            RxBus.instance.listen(ServiceChanged::class.java)
                .o(gs.a_2.c)
                .i(lr.a_2.a())
                .j(
                    FunctionConsumer({
                        // A service change shows a loading state with no data before the refresh
                        // that follows.
                        resultsSubject.b(
                            Resource.Loading(null, 3)
                        )
                        refreshSubject.b(Unit)
                    }, 3)
                )
        )
        disposables.addDisposable(
            RxBus.instance.listen(ServiceFlagChanged::class.java)
                .o(gs.a_2.c)
                .i(lr.a_2.a())
                .j(
                    FlagChangeConsumer({
                        resultsSubject.b(
                            Resource.Loading(null, 3)
                        )
                        refreshSubject.b(Unit)
                    }, 1)
                )
        )
        disposables.addDisposable(
            RxBus.instance.listen(MyLibraryCatalog.ItemsUpdated::class.java)
                .o(gs.a_2.c)
                .i(lr.a_2.a())
                .j(MappingFunction({ refreshSubject.b(Unit) }, 2))
        )
        disposables.addDisposable(
            RxBus.instance.listen(MyLibraryCatalog.ItemsRemoved::class.java)
                .o(gs.a_2.c)
                .i(lr.a_2.a())
                .j(CatalogEventConsumer({ refreshSubject.b(Unit) }, 4))
        )

        // Once sponsored books are updated and the account id is known, reload the library on every refresh
        val items = myLibraryCatalog.items
        // Refreshes begin only after both the sponsored books update and the account id lookup
        // finish; the pair emits a loading state first.
        disposables.addDisposable(
            xr.o_2(
                kr.u_2.I(
                    updateSponsoredBooksUseCase(items),
                    xr.k_2(
                        ImageUrlRepository.schedule(AppContainer.current().accountService().accountId()),
                        SuccessConsumer(SearchQueryHandler(this), 4)
                    ),
                    ZipFunction({ _: Unit, _: String ->

                        resultsSubject.b(
                            Resource.Loading(null, 3)
                        )
                    }, 2)
                ),
                FlatMapFunction({ _: Unit ->
                    val refreshes = refreshSubject.t(kr.a_2.LATEST)
                    val mapper = RefreshFunction(SponsoredBooksLoader(this))
                    // Concurrency is unbounded, so overlapping refreshes can run loads at the same
                    // time.
                    pr.b_2.a(Int.MAX_VALUE, "maxConcurrency")
                    tr.o_2(refreshes, mapper)
                }, 2)
            )
                .o(gs.a_2.c)
                .i(lr.a_2.a()).j(
                    ResultConsumer({ list: List<Newspaper> ->
                        resultsSubject.b(
                            Resource.Success(list, false)
                        )
                    }, 3)
                )
        )
    }

    override fun e() {
        super.e()

        // super.e() has already disposed this same container, so this second call repeats that
        // disposal.
        disposables.d()
    }
}
