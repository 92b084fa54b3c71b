/*
 * Adapts one untyped target to several callback interfaces; each method casts target to the type
 * it needs, so an instance works only through the interface matching what it wraps.
 */
package app.flow.listeners

import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.evsanor.pressreader.android.oem.Main
import menu.MenuView
import app.callbacks.DialogShownHandler
import social.SocialProfileLoader
import io.reactivex.functions.Predicate
import app.account3.DeviceAuthorizer
import app.common.BaseDialog
import app.startup.AuthorizationCallback

class CallbackAdapter(val target: Any) : MenuView.PositionListener, SocialProfileLoader.Callback, Predicate<Any>, SynchronizationGuard.CriticalSection<Any?>, DialogShownHandler,
    BaseDialog.ConnectedListener, AuthorizationCallback {

    override fun onItemSelected(i : Int) {
        // Opens the current article, then dismisses the action window; the position i is not used.
        val f = target as FlowFragment

        f.openCurrentArticle()
        f.actionWindow.dismiss()

    }

    override fun ensureDialogShown() {
        // Shows the no-internet dialog when none exists or the existing one is hidden, so a
        // visible dialog is not shown twice.
        with(target as Main) {
            noInternetDialog?.let {
                if (!it.isShowing) showNoInternetDialog()
            } ?: run {
                showNoInternetDialog()
            }
        }
    }

    /** The launcher's device has to be registered while offline: the no-internet dialog shows. */
    override fun onOffline() {
        ensureDialogShown()
    }

    override fun test(value: Any): Boolean {
        // The target must be a function from Any to Boolean; its result is the predicate's answer.
        return (target as (Any) -> Boolean)(value)
    }

    /**
     * The connection came back while a device authorization waited for it: the authorization
     * goes on.
     */
    override fun onConnected() {
        (target as DeviceAuthorizer).authorize()
    }

    override fun execute(): Any? {

        // Runs the event store's cleanUp as the guarded section and returns its result.
        return (target as EventStore).cleanUp()
    }
}
