/*
 * One adapter implements four listener interfaces and casts its single target to whatever each
 * callback needs: a predicate function, a FlowFragment, a ParallaxOverScrollView or Main. A
 * callback fails with ClassCastException when the target is of another type. The largest path,
 * onAuthorized, runs after device authorization. It either switches to the primary service and
 * reloads, or gathers error-tolerant startup Completables plus a splash timer. It then runs them
 * together and calls StartupFinishedAction on the main thread once they end.
 */
package app.analytics

import app.account4.AccountRequests
import app.account4.ImageUrlRepository
import app.account3.DeviceAuthorizer
import app.catalog.CatalogCache
import app.common.Empty
import app.di4.AppContainer
import app.dialogs.TranslationDialog
import app.events.CatalogLoadedEvent
import app.bus.EventBus
import app.norvolio.ActionRunnable
import app.norvolio.LibraryCatalogTask
import app.norvolio.StartupFinishedAction
import app.menu.ActionMenu
import app.sync.SyncRequest
import app.sync.SyncResultHandler
import com.evsanor.pressreader.android.view.ScrollListener
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.view.ParallaxOverScrollView
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Objects
import java.util.concurrent.TimeUnit
import io.reactivex.functions.Predicate
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.operators.completable.CompletableFromCallable
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete
import io.reactivex.internal.operators.completable.CompletableTimer
import io.reactivex.internal.operators.flowable.FlowableElementAtSingle
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.functions.Functions

class ServiceCallbackHandler(
    val target: Any
) : Predicate<Any>, ActionMenu.PositionListener, DeviceAuthorizer.AuthorizationListener, ScrollListener {

    @Suppress("UNCHECKED_CAST")
    override fun test(p0: Any): Boolean =
        (target as (Any) -> Boolean).invoke(p0)

    /**
     * The position is ignored, so any selection opens the translation dialog. requireContext
     * throws if the fragment is no longer attached.
     */
    override fun onItemSelected(position: Int) {
        val fragment = target as FlowFragment
        TranslationDialog(fragment.requireContext()).show()
        fragment.actionWindow.dismiss()
    }

    /**
     * Direction 4 signals overscroll down and 5 overscroll up; other values, or a null listener,
     * do nothing.
     */
    override fun onScrolled(direction: Int) {
        val view = target as ParallaxOverScrollView
        if (direction == 4) {
            view.listener?.onOverScrollDown()
        } else if (direction == 5) {
            view.listener?.onOverScrollUp()
        }
    }

    override fun onAuthorized(supportUpdate: Boolean, serviceType: Service?) {
        val main = target as Main
        main.noInternetDialog?.dismiss()
        val service = main.serviceManager.primaryService()
        val primaryServiceName = main.appStartupRepository.defaultServiceName

        // When the primary service differs from the default service name, it is selected and the
        // services are reloaded, and the startup tasks below are skipped. A service without a
        // subscription also gets the subscription screen.
        if (service != null && service.serviceName != primaryServiceName) {
            main.serviceManager.selectService(service.serviceName, false)
            if (!service.hasSubscription()) {
                main.showSubscriptions()
            }
            main.reloadServices()
        } else {
            val catalog = CatalogCache.getCatalog(service, false)
            // Each startup task is wrapped so that its failure does not stop the others
            val behaviors = ArrayList<Completable>()
            val onboardingShown = main.userSettings.isOnboardingShown()
            val onboardingDisabled = main.appConfiguration.general.onboardingDisabled
            // The && binds tighter than ||, so this reads (onboarding not shown and not disabled)
            // or openOnStart. For example, with onboarding already shown and openOnStart true, the
            // branch is still entered.
            if (!onboardingShown && !onboardingDisabled || main.appConfiguration.catalog.openOnStart) {
                // A null catalog, or one that is loaded and not empty, goes straight to the home
                // tab. An empty or loading catalog instead adds a wait for its load event.
                if (catalog != null && (catalog.isEmpty() || catalog.loading)) {
                    // A load under way that ends before the wait subscribes counts as its event.
                    val loading = catalog.loading
                    // loading is captured now. The synthetic event passes only if the catalog was
                    // loading at capture and has stopped by the time the stream is subscribed. An
                    // empty catalog that was not loading never produces it, so the wait depends on
                    // the bus.
                    val ended = Flowable.fromCallable { CatalogLoadedEvent(catalog) }.filter { loading && !catalog.loading }
                    behaviors.add(CompletableOnErrorComplete(CompletableFromSingle(FlowableElementAtSingle(EventBus.instance.listen(CatalogLoadedEvent::class.java).mergeWith(ended), 0L, null)), Functions.alwaysTrue()))
                } else {
                    main.navigateToHomeTab()
                }
            }

            // An account number of 0, or a missing profile, adds the runnable on the io scheduler
            // and a user-info fetch; both run alongside the other tasks.
            if (service != null && (service.accountNumber == 0L || service.userInfo?.profile == null)) {
                behaviors.add(CompletableOnErrorComplete(CompletableFromAction(ActionRunnable(main, service, 0)).subscribeOn(Schedulers.io()), Functions.alwaysTrue()))
                behaviors.add(CompletableOnErrorComplete(Completable.fromObservable(AccountRequests.fetchUserInfo(service).toObservable()), Functions.alwaysTrue()))
            }
            behaviors.add(CompletableOnErrorComplete(Completable.fromObservable(ImageUrlRepository.getThumbnailUrls(service).toObservable()), Functions.alwaysTrue()))

            val syncManager = AppContainer.instance().syncManager
            val sync: Single<*>
            // With sync disabled, an immediate Empty result completes at once. A missing primary
            // service produces an error, which the wrapper at the add below turns into completion,
            // so startup goes on.
            if (!syncManager.appConfiguration.sync.enabled) {
                sync = Single.just(Empty)
            } else {
                val primaryService = syncManager.serviceManager.primaryService()
                if (primaryService == null) {
                    sync = Single.error<Any>(RuntimeException("No primary service"))
                } else {
                    val request = SingleFromCallable(SyncRequest(primaryService, syncManager))
                    val resultHandler = SyncResultHandler(syncManager)
                    val io = Schedulers.io()
                    // The request runs on io, and the result handler sees each successful result
                    // before the Completable finishes.
                    sync = SingleDoOnSuccess(request) { resultHandler(it) }.observeOn(io).subscribeOn(io)
                }
            }
            behaviors.add(CompletableOnErrorComplete(CompletableFromSingle(sync), Functions.alwaysTrue()))
            behaviors.add(CompletableOnErrorComplete(CompletableFromCallable(LibraryCatalogTask(main)), Functions.alwaysTrue()))

            // An article_id query parameter adds that article's load to the startup set and clears
            // the intent. That Completable has no error wrapper of its own.
            main.handleIntent(main.intent)
            val data = main.intent?.data
            if (data != null) {
                val articleId = data.getQueryParameter("article_id")
                if (articleId != null) {
                    behaviors.add(main.loadArticle(articleId))
                    main.intent = null
                }
            }

            // The timer makes startup finish no sooner than splashDelay seconds; a delay of 2
            // means at least 2 s even if every task is instant.
            val delay = main.oemParams.splashDelay
            val unit = TimeUnit.SECONDS
            val scheduler = Schedulers.computation()
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(scheduler, "scheduler is null")
            behaviors.add(CompletableTimer(delay, unit, scheduler))

            val disposables = main.disposables
            // merge subscribes to every task at once and completes when all do. A source error
            // ends it early and disposes the rest, and the outer wrapper turns that error into
            // completion too.
            val merged = Completable.merge(behaviors).observeOn(AndroidSchedulers.mainThread())
            val completable: Completable = CompletableOnErrorComplete(merged, Functions.alwaysTrue())
            // Adding the observer to main.disposables lets disposing that container cancel a
            // startup still pending, in which case StartupFinishedAction does not run.
            val observer = CallbackCompletableObserver(StartupFinishedAction(main))
            completable.subscribe(observer)
            disposables.add(observer)
        }
    }
}
