/*
 * Loads the bundles and the user's bundle products for the active service and publishes each as a
 * Resource through BehaviorSubjects that start as Idle. observeServices runs at construction and
 * on ServiceChanged events for active services. It reloads a list when the service changed or the
 * list's result is terminal, and pairs both lists into issueBundlePairsSubject. Once bundle
 * definitions arrive, loadBundles attaches catalog publications through BundleCatalogLoader before
 * marking them Success. Every async callback applies its result only if the subject still holds
 * the value it started from, so results overtaken by a later load or a reset are dropped.
 */
package app.catalog2

import android.content.Context
import account.ProductCache
import app.common.Resource
import app.common.isTerminal
import app.common.toError
import app.events.BundlePurchasedEvent
import app.events.CatalogItems
import app.events.CatalogSnapshot
import app.events.ServiceChanged
import app.events.ServiceFlagChanged
import app.callbacks.PurchaseCallback
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.Pair
import app.ads2.ActiveServiceHolder
import app.bundles.BundlesApi
import app.bus.EventBus
import app.di4.AppContainer
import bundles.UserBundleProduct

private typealias BundleIssue = Pair<UserBundleProduct, Bundle>

class CatalogBundlesManager(
    private val context: Context,
    private val subscriptionRepository: ProductCache
) {
    private val disposables = CompositeDisposable()
    // True while a BundleCatalogLoader run is in flight. reloadIfPending checks it so that it sets
    // reloadPending instead of starting a second run.
    private var loading = false
    // Set when a reload is asked for during a run. If that run returns false, loadBundles starts
    // the run again.
    private var reloadPending = false
    // The service whose data the subjects hold. It is compared by equality to detect a service
    // change and to match ServiceFlagChanged events.
    private var currentService: Service? = null
    // Combines the product request with bundlesSubject. It is replaced only when the service
    // changes.
    private var serviceBundlesSubscription: Disposable? = null
    private var combinedSubscription: Disposable? = null

    // Idle means nothing has been requested. The Loading values pushed later also act as markers
    // that let callbacks recognize their own load.
    private val bundlesSubject = BehaviorSubject.createDefault<Resource<List<Bundle>>>(Resource.Idle())
    private val issuesSubject = BehaviorSubject.createDefault<Resource<List<UserBundleProduct>>>(Resource.Idle())
    private var reloadBundlesSubject = BehaviorSubject.createDefault<Resource<List<Bundle>>>(Resource.Idle())
    private var issueBundlePairsSubject =
        BehaviorSubject.createDefault<Resource<List<BundleIssue>>>(Resource.Idle())

    init {

        CompositeDisposable().apply {
            add(
                    EventBus.instance.listen(ServiceChanged::class.java)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // Inactive services are ignored, so the current data stays until
                                // an active service arrives.
                                if (it.service.isActive) {
                                    observeServices()
                                }
                            }
            )

            add(
                EventBus.instance.listen(ServiceFlagChanged::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Resetting currentService to null makes the next observeServices call
                        // treat the service as changed, so both lists load again from scratch.
                        if (it.service == currentService) {
                            currentService = null
                            serviceBundlesSubscription?.dispose()
                            serviceBundlesSubscription = null
                            combinedSubscription?.dispose()
                            combinedSubscription = null
                            // Cancels in-flight bundle, product and catalog loads before the
                            // subjects return to Idle.
                            disposables.clear()
                            bundlesSubject.onNext(Resource.Idle())
                            issuesSubject.onNext(Resource.Idle())
                            reloadBundlesSubject.onNext(Resource.Idle())
                            issueBundlePairsSubject.onNext(Resource.Idle())
                        }
                    }
            )

            add(
                    EventBus.instance.listen(BundlePurchasedEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(BundlePurchasedListener(this@CatalogBundlesManager))
            )

            add(
                    EventBus.instance.listen(CatalogSnapshot::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CatalogSnapshotListener(this@CatalogBundlesManager))
            )

            add(
                    EventBus.instance.listen(CatalogItems::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                CatalogItemsListener(
                                        this@CatalogBundlesManager
                                )
                        )
            )
        }

        // Starts loading for a service that is already active at construction. It does nothing if
        // there is none.
        observeServices()
    }

    private fun observeServices() {
        val s = ActiveServiceHolder.getActiveService()?:return
        // When the service is unchanged, each list reloads only if isTerminal reports its current
        // Resource as terminal. A changed service reloads both lists.
        val isServiceChanged = s != currentService

        val needLoadBundles = isServiceChanged || bundlesSubject.value.isTerminal()
        val needLoadIssues = isServiceChanged || issuesSubject.value.isTerminal()

        currentService = s

        if (needLoadBundles) {
            // A fresh load supersedes any catalog run, so both flags start again from false.
            loading = false
            reloadPending = false

            bundlesSubject.onNext(Resource.Loading())
            // Later callbacks compare the subject against this value, so a value pushed afterwards
            // makes their results stale.
            val loadingSnapshot = bundlesSubject.value

            disposables.add(
                BundlesApi.getBundles(s)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(ErrorToEmptyMapper)
                    .subscribe({
                        if (bundlesSubject.value == loadingSnapshot) {
                            // Stays Loading but now carries the raw bundle definitions until the
                            // catalog run finishes.
                            bundlesSubject.onNext(Resource.Loading(it))
                            loadBundles(s, it)
                        }
                    }, {
                        if (bundlesSubject.value == loadingSnapshot) {
                            bundlesSubject.onNext(it.toError(context))
                        }
                    })
            )
        }

        if (needLoadIssues) {
            // Serves the same stale-check role for the products request as the bundles snapshot
            // above.
            val loadingResource = Resource.Loading<List<UserBundleProduct>>()
            issuesSubject.onNext(loadingResource)

            disposables.add(
                BundlesApi.getUserBundleProducts(s).firstOrError()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (issuesSubject.value == loadingResource) {
                            issuesSubject.onNext(Resource.Success(it, false))
                        }
                    }, {
                        if (issuesSubject.value == loadingResource) {
                            issuesSubject.onNext(it.toError(context))
                        }
                    }))
        }

        if (needLoadBundles || needLoadIssues) {
            // Only one feed writes issueBundlePairsSubject at a time.
            combinedSubscription?.dispose()
            // Whenever either subject emits, its latest value is combined with the other's latest
            // value through the Resource zip operator and pushed as pairs.
            @Suppress("NewApi")
            combinedSubscription = Observable.combineLatest(bundlesSubject, issuesSubject, BiFunction { l, r -> l zip r })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { issueBundlePairsSubject.onNext(it) }
        }

        if (isServiceChanged) {
            serviceBundlesSubscription?.dispose()
            // Product results are combined with bundlesSubject below. Each combined result that
            // has non-null data starts another loadBundles run for this service.
            val pendingBundlesProductRequest = subscriptionRepository.fetchProduct(s)

            serviceBundlesSubscription =
                    Observable.combineLatest(
                            pendingBundlesProductRequest,
                            bundlesSubject,
                            PurchaseCallback(ProductBundlesCombiner)
                    )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { b -> (b.data as List<Bundle>?)?.let { loadBundles(s, it) } }
        } else if (reloadBundlesSubject.value.isTerminal()) {
            subscriptionRepository.fetchProduct(s)
        }
    }

    // Runs BundleCatalogLoader on the io scheduler and publishes the bundles as Success when it
    // returns true. The snapshot taken first discards the result if bundlesSubject changed in the
    // meantime. When the loader returns false (an empty catalog or no title ids), the subject
    // keeps its Loading value unless reloadPending was set during the run, in which case the run
    // repeats with the same bundles.
    private fun loadBundles(service: Service, bundles: List<Bundle>) {
        val loadingSnapshot = bundlesSubject.value
        loading = true
        reloadPending = false

        @Suppress("NewApi")
        val loader = Single.fromCallable(BundleCatalogLoader(service, this, bundles))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(loader.subscribe({
            if (bundlesSubject.value == loadingSnapshot) {
                loading = false
                if (it) {
                    bundlesSubject.onNext(Resource.Success(bundles, false))
                } else if (reloadPending) {
                    // Example: the first run finds an empty catalog while a reloadIfPending call
                    // sets reloadPending. The run returns false and starts again.
                    loadBundles(service, bundles)
                }
            }
        }, {
            if (bundlesSubject.value == loadingSnapshot) {
                loading = false
                bundlesSubject.onNext(it.toError(context))
            }
        }))
    }

    companion object {
        /**
         * Public entry point to the private reload check.
         */
        fun reloadIfPending(manager: CatalogBundlesManager) {
            manager.reloadIfPending()
        }

        /**
         * Compiled under the JVM name reloadPending. It acts only when there is a current service
         * and the subject holds bundle data.
         */
        @JvmName("reloadPending")
        private fun CatalogBundlesManager.reloadIfPending() {
            // The service comes from the app container, not from currentService.
            val s = AppContainer.current().serviceManager.currentService?:return
            val bundles = bundlesSubject.value?.data?:return
            val currentlyLoading = loading
            // A run in progress is not doubled. It is marked to repeat if it ends with false.
            if (currentlyLoading) {
                reloadPending = true
            } else if (bundles.all { task -> task.newspapers.isEmpty() }) {
                loadBundles(s, bundles)
            }
        }
    }

    /** The bundles of the active service, as last loaded. */
    val bundles: BehaviorSubject<Resource<List<Bundle>>>
        get() = bundlesSubject
}
