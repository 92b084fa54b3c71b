/*
 * Sends a Dismiss command to the fragment only when the dismissal reports it was consumed.
 */
package app.player

import app.common.OrderHelper

class PermissionResultCallback(private val owner: PlayerFragment) : OrderHelper.DismissListener {

    override fun onDismissed(consumed: Boolean) {
        if (consumed) owner.dispatch(PlayerCommand.Dismiss)
    }
}
