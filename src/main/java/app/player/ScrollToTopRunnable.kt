/*
 * Runnable that forwards request code 10001 to the fragment's dispatchRequest when run.
 */
package app.player

class ScrollToTopRunnable(private val owner: PlayerFragment) : Runnable {

    override fun run() {
        owner.dispatchRequest(10001)
    }
}
