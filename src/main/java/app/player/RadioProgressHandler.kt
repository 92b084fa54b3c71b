/*
 * Sends the position and remaining time as a pair on the view model's channel. Duration 300 with
 * position 120 gives (120, 180), while a zero duration or an overshoot gives 0.
 */
package app.player

import app.extensions.send
import kotlin.math.max
import androidx.lifecycle.viewModelScope

class RadioProgressHandler(private val receiver: PlayerViewModel) : (Int) -> Unit {

    override fun invoke(p1: Int) {
        val value = p1
        val duration = receiver.duration
        val end = if (duration != 0) max(0, duration - value) else 0
        receiver.channel.send(receiver.viewModelScope, Pair(value, end))
    }
}
