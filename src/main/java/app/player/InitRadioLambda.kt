/*
 * Does nothing when invoked with false. With true, it reads issue details from the bundle, sends
 * the init-radio-provider command with those same arguments, publishes a playing state and marks
 * the view model as playing.
 */
package app.player

import android.os.Bundle
import app.radio.model.Station

class InitRadioLambda(
    private val owner: PlayerViewModel,
    private val arguments: Bundle
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        if (!p1) return

        val cid = arguments.getString("issue_cid")
        val date = arguments.getString("issue_date")
        val serviceName = arguments.getString("issue_service_name")
        val service = owner.services.findService(serviceName)

        if (service != null) {
            Station("%s%s".format(cid, date), service)
        }

        owner.commands.sendCommand("COMMAND_INIT_RADIO_PROVIDER", arguments)

        owner.publish(
            PlayerEvent.PlaybackState(true)
        )

        owner.playing = true
    }
}
