package app.player

import app.bindings.PlayerScreenBinding
import ui.ViewUtils

class ToolbarUpdateLambda(private val owner: PlayerFragment) : () -> Unit {

    override fun invoke() {
        // Fails with ClassCastException if the binding is not a PlayerScreenBinding.
        ViewUtils.hide((owner.binding as PlayerScreenBinding).radioToolbarTitle)
        ViewUtils.collapse((owner.binding as PlayerScreenBinding).radioToolbarMasthead)
    }
}
