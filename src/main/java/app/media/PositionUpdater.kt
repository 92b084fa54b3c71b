/*
 * Runnable that calls updatePosition on its owner whenever it runs.
 */
package app.media

class PositionUpdater(val owner: MediaSessionClient.ControllerCallback) :
    Runnable {
    override fun run() {
        owner.updatePosition()
    }
}
