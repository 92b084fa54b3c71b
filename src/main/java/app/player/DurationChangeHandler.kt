/*
 * Divides the value by 1000 with truncation, so 90500 becomes 90, then stores and publishes it.
 */
package app.player

class DurationChangeHandler(private val receiver: PlayerViewModel) : (Int) -> Unit {

    override fun invoke(p1: Int) {
        val value = p1 / 1000
        receiver.duration = value
        receiver.publish(PlayerEvent.Duration(value))
    }
}
