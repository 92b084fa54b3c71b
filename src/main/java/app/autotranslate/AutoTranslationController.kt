/*
 * Decides whether auto-translation is on from connectivity, hotspot status, the active service and
 * app configuration, and publishes the result through enabledState and the repository's
 * per-view-mode map. Hotspot status and reachability feed consumers given this controller, and
 * three bus events each call refreshAutoTranslation. That method fetches missing user info first,
 * then calls updateAutoTranslationState, which does the evaluation. All subscriptions, pending
 * user-info loads included, are held in disposables.
 */
package app.autotranslate

import app.ads2.ActiveServiceHolder
import app.bus.EventBus
import app.events.ServiceChanged
import app.events.ServiceUpdated
import app.factory2.AppConfiguration
import app.hotspot.HotspotManager
import app.defaults.ActionConsumer
import app.account4.AccountRequests
import com.evsanor.pressreader.android.view.model.UserInfo
import com.evsanor.pressreader.android.core.ServiceReachability
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.internal.operators.maybe.MaybeObserveOn

class AutoTranslationController(
    val reachabilityService: ServiceReachability,
    val mirovikController: HotspotManager,
    val appConfiguration: AppConfiguration,
    val autoTranslationRepository: AutoTranslationRepository
) {

    /**
     * Seeded with false, so subscribers get a value at once.
     */
    val enabledState: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>().apply { onNext(false) }
    var disposables = CompositeDisposable()

    init {
        disposables.add(mirovikController.observeStatus(MirovikStatusConsumer(this)))
        disposables.add(reachabilityService.observeReachability(ReachabilityConsumer(this)))
        // The bus events are observed on the scheduler from AndroidSchedulers.mainThread(), and their errors are
        // dropped by the IgnoreError objects.
        disposables.add(
            EventBus.instance.listen(ServiceUpdated::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActionConsumer({ refreshAutoTranslation() }, 2), ActionConsumer(IgnoreErrorOne, 0))
        )
        disposables.add(
            EventBus.instance.listen(ServiceChanged::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActionConsumer({ refreshAutoTranslation() }, 2), ActionConsumer(IgnoreErrorTwo, 2))
        )
        disposables.add(
            EventBus.instance.listen(AutoTranslationSettingsChanged::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActionConsumer({ refreshAutoTranslation() }, 1), ActionConsumer(IgnoreErrorThree, 0))
        )
    }

    /**
     * Offline always gives false; otherwise an active hotspot or an entitled service lets the
     * configured setting decide. For example, online with an inactive hotspot and no active
     * service gives false.
     */
    fun updateAutoTranslationState() {
        val isEnabled = if (reachabilityService.isOffline()) {
            false
        } else if (mirovikController.currentStatus.isActive() || isServiceEntitled()) {
            appConfiguration.autoTranslationSettings.autoTranslationEnabled
        } else {
            false
        }
        // Emits only on change, so repeated refreshes with the same outcome do not notify
        // subscribers again.
        if (enabledState.value != isEnabled) {
            enabledState.onNext(isEnabled)
        }
        if (isEnabled) {
            // Bit 0x1 enables the text view and bit 0x2 the article details: flags 3 enables both,
            // flags 2 only article details.
            val flags = autoTranslationRepository.appConfiguration.autoTranslationSettings.viewModeFlags
            val textViewValue = flags and 0x1 == 0x1
            val articleDetailsValue = flags and 0x2 == 0x2
            autoTranslationRepository.enabledByViewMode[ViewMode.ARTICLE_DETAILS] = articleDetailsValue
            autoTranslationRepository.enabledByViewMode[ViewMode.TEXT_VIEW] = textViewValue
        } else {
            autoTranslationRepository.enabledByViewMode[ViewMode.ARTICLE_DETAILS] = false
            autoTranslationRepository.enabledByViewMode[ViewMode.TEXT_VIEW] = false
        }
    }

    /**
     * True when translation is enabled in the configuration and the active service allows it,
     * or when the active service's user info is marked as renewing.
     */
    private fun isServiceEntitled(): Boolean {
        // No active service means not entitled; renewing user info grants entitlement even when
        // the translation action is turned off.
        return ActiveServiceHolder.getActiveService()?.let { service ->
            ((appConfiguration.articleActions.translation && service.isTranslationAvailable()) || (service.userInfo?.isRenewing == true))
        } ?: false
    }

    /**
     * With user info already present, or no active service at all, the state updates at once;
     * otherwise it waits for the user-info fetch.
     */
    fun refreshAutoTranslation() {
        ActiveServiceHolder.getActiveService()?.let { activeService ->
            if (activeService.userInfo != null) {
                updateAutoTranslationState()
                return
            }

            // Load the missing user info first, then update the state on the main thread
            val userInfoSource = MaybeObserveOn(AccountRequests.fetchUserInfo(activeService).toMaybe(), AndroidSchedulers.mainThread())
            // A fetched user info or a failed fetch both lead to an update, but a fetch that
            // completes empty runs only the empty completion action and updates nothing.
            val observer = MaybeCallbackObserver<UserInfo>(
                ActionConsumer({ userInfo ->
                    userInfo?.run {
                        updateAutoTranslationState()
                    }
                }, 1),
                Consumer<Throwable> { updateAutoTranslationState() }, Functions.EMPTY_ACTION
            )
            // The pending load is tracked until it ends, so it can be disposed with the
            // controller's other subscriptions.
            disposables.add(observer)
            // The observer is added before subscribing, and doFinally removes it when the load
            // ends or is disposed, so finished loads do not pile up in disposables.
            userInfoSource.doFinally { disposables.delete(observer) }.subscribe(observer)
            return
        }

        updateAutoTranslationState()
    }

    /**
     * These handlers only swallow errors; the bus stream still ends after an error, so the
     * matching subscription stops refreshing.
     */
    private object IgnoreErrorOne : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            //do nothing
        }
    }

    private object IgnoreErrorTwo : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            //do nothing
        }
    }

    private object IgnoreErrorThree : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            //do nothing
        }
    }

    /** When a picked language has to be downloaded first. */
    val policy = TranslationPolicy(autoTranslationRepository)
}
