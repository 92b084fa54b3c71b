/*
 * Runnable whose run simply asks the owning fragment to refresh its controls.
 */
package app.player

class ControlsRunnable(private val owner: PlayerFragment) : Runnable {

    override fun run() {
        owner.updateControls()
    }
}
