/*
 * Runs one UI action chosen by an integer kind, casting the untyped target to the type that kind
 * expects, so a mismatched pair throws ClassCastException.
 */
package app.click

import android.view.View
import app.collections.BaseCollectionAdapter
import app.popup.webview.PopupWebDialog
import app.publications.hub.HubFragment
import app.ads2.m8
import com.evsanor.pressreader.android.NewspaperView

// Runnable posted to the UI thread; `kind` selects the action that is run on `target`.
class UiTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            KIND_FEED -> (target as HubFragment).refresh()
            // Reports the last position as inserted, so the new item must already have been
            // appended to items.
            KIND_POLL_NOTIFY -> (target as BaseCollectionAdapter).notifyItemInserted(target.items.size - 1)
            KIND_NEWSPAPER -> {
                (target as NewspaperView).loadWebViewerLayout()
            }
            else -> {
                // Any kind other than the three constants handles a popup web dialog and reposts
                // itself with kind 3 every 250 ms until the webview is visible.
                val bridge = target as PopupWebDialog.JsBridge
                val dlg = bridge.dialog
                // Both steps are skipped once the activity is finishing.
                if (dlg.dialog != null && !dlg.activity.isFinishing) {
                    dlg.dialog.dismiss(); dlg.dialog = null
                }
                if (!dlg.isShowing && !dlg.activity.isFinishing) dlg.show()
                if (dlg.webview.visibility != View.VISIBLE) {
                    m8.j().postDelayed(UiTask(bridge, 3), 250L)
                }
            }
        }
    }

    companion object {
        const val KIND_NEWSPAPER = 0
        const val KIND_FEED = 1
        const val KIND_POLL_NOTIFY = 2
    }
}
