package app.analytics

import app.account4.AccountRequests
import app.account4.ImageUrlRepository
import app.account3.DeviceAuthorizer
import app.catalog.CatalogCache
import app.common.Empty
import app.di4.AppContainer
import app.dialogs.TranslationDialog
import app.events.CatalogLoadedEvent
import app.events.EventBus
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
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * One handler object serves several callback interfaces; each override casts target to the type it
 * expects, so a target of the wrong type fails with a cast exception only when that callback
 * fires.
 */
class ServiceCallbackHandler(
    val target: Any
) : nr.j_2<Any>, ActionMenu.PositionListener, DeviceAuthorizer.AuthorizationListener, ScrollListener {

    @Suppress("UNCHECKED_CAST")
    override fun test(p0: Any): Boolean =
        (target as (Any) -> Boolean).invoke(p0)

    override fun onItemSelected(position: Int) {
        val fragment = target as FlowFragment
        TranslationDialog(fragment.requireContext()).show()
        fragment.actionMenu.dismiss()
    }

    override fun onScrolled(direction: Int) {
        val view = target as ParallaxOverScrollView
        // Directions 4 and 5 are the only ones forwarded; any other value is ignored, and a null
        // listener makes both branches no-ops.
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
        val primaryServiceName = main.generalInfo.primaryServiceName

        // When the primary service differs from the stored primary name, the service is reselected
        // and reloaded instead of running the startup sequence below.
        if (service != null && service.serviceName() != primaryServiceName) {
            main.serviceManager.selectService(service.serviceName(), false)
            if (!service.hasSubscription()) {
                main.showSubscriptions()
            }
            main.reloadServices()
        } else {
            val catalog = CatalogCache.getCatalog(service, false)
            // Each startup task is wrapped so that its failure does not stop the others
            val behaviors = ArrayList<kr.b_2>()
            val onboardingShown = main.userSettings.isOnboardingShown()
            val onboardingDisabled = main.appConfiguration.general.onboardingDisabled
            // The catalog wait or home navigation runs when onboarding is still due and enabled,
            // or whenever the catalog is configured to open on start.
            if (!onboardingShown && !onboardingDisabled || main.appConfiguration.catalog.openOnStart) {
                // A cached catalog that is empty or still loading makes startup wait for the next
                // catalog-loaded event; a null catalog goes straight to the home tab.
                if (catalog != null && (catalog.isEmpty() || catalog.loading)) {
                    behaviors.add(sr.n_2(sr.k_2(tr.h_2(EventBus.observe(CatalogLoadedEvent::class.java), null))))
                } else {
                    main.navigateToHomeTab()
                }
            }

            // User info is fetched only when the service has no user id or no profile yet.
            if (service != null && (service.userId == 0L || service.userInfo?.profile == null)) {
                behaviors.add(sr.n_2(sr.g_2(ActionRunnable(main, service, 0)).v(gs.a_2.c)))
                behaviors.add(sr.n_2(kr.b_2.n(AccountRequests.getUserInfo(service).E())))
            }
            behaviors.add(sr.n_2(kr.b_2.n(ImageUrlRepository.getThumbnailUrls(service).E())))

            val syncManager = AppContainer.instance().syncManager
            val sync: kr.u_2<*>
            if (!syncManager.appConfiguration.sync.enabled) {
                sync = kr.u_2.r(Empty)
            } else {
                val primaryService = syncManager.serviceManager.primaryService()
                if (primaryService == null) {
                    // With sync enabled but no primary service, the sync step starts out failed
                    // rather than being skipped.
                    sync = kr.u_2.m<Any>(RuntimeException("No primary service"))
                } else {
                    val request = xr.p_2(SyncRequest(primaryService, syncManager))
                    val resultHandler = SyncResultHandler(syncManager)
                    val io = gs.a_2.c
                    sync = xr.k_2(request) { resultHandler(it) }.t(io).C(io)
                }
            }
            behaviors.add(sr.n_2(sr.k_2(sync)))
            behaviors.add(sr.n_2(sr.h_2(LibraryCatalogTask(main))))

            main.handleIntent(main.intent)
            val data = main.intent.data
            if (data != null) {
                val articleId = data.getQueryParameter("article_id")
                if (articleId != null) {
                    behaviors.add(main.loadArticle(articleId))
                    // The intent is cleared after queuing the article so the same deep link is not
                    // opened again.
                    main.intent = null
                }
            }

            val delay = main.oemParams.splashDelay
            val unit = TimeUnit.SECONDS
            val scheduler = gs.a_2.b
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(scheduler, "scheduler is null")
            // The splash delay joins the merged set, so startup finishes no earlier than this many
            // seconds.
            behaviors.add(sr.q_2(delay, scheduler))

            val disposables = main.disposables
            val merged = sr.b_2(behaviors).p(lr.a_2.a())
            val completable: kr.b_2 = sr.n_2(merged)
            val observer = rr.f_2(StartupFinishedAction(main))
            // The observer is added to the activity's disposables so the startup work can be
            // disposed with them.
            completable.a(observer)
            disposables.b(observer)
        }
    }
}
