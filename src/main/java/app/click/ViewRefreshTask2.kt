/*
 * Runnable that acts on UI state, chosen by kind. Kind 0 focuses the NewspaperView's render view
 * only when the view is not finishing, tooltips are enabled and a page tooltip should be shown.
 * Any other kind requests a new layout of the authorization container while the controller's
 * activity exists and is not finishing.
 */
package app.click

import app.account2.AuthorizationController
import app.bindings.AuthorizationBinding
import com.evsanor.pressreader.android.NewspaperView

class ViewRefreshTask2(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val c = target as NewspaperView
                if (!c.isFinishing && c.getTooltipManager().isEnabled() && c.shouldShowPageTooltip()) {
                    c.focusRenderView()
                }
            }
            else -> {
                val c = target as AuthorizationController
                val act = c.getActivity()
                // The inner expression is null when the activity is finishing, so the whole test
                // means the activity is non-null and not finishing.
                if (act != null && (if (act.isFinishing) null else act) != null) {
                    (c.getBinding() as AuthorizationBinding).container.requestLayout()
                }
            }
        }
    }
}
