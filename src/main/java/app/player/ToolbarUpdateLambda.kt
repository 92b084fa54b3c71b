package app.player

import app.bindings.ToolbarBinding
import ui.ViewUtils

class ToolbarUpdateLambda(private val owner: PlayerFragment) : () -> Unit {

    override fun invoke() {
        // Fails with ClassCastException if the binding is not a ToolbarBinding.
        ViewUtils.hide((owner.binding as ToolbarBinding).radioToolbarTitle)
        ViewUtils.collapse((owner.binding as ToolbarBinding).radioToolbarMasthead)
    }
}
