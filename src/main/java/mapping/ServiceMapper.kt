package mapping

import android.content.SharedPreferences
import app.webservice.ServiceEnvironment

/**
 * Maps the app's service requests to the server of a server mode ("Productive" or a test mode).
 */
class ServiceMapper {

    /** The server mode the requests are mapped to. */
    var serverMode: String = ServiceEnvironment.serverMode

    /** Sends the requests made from now on to the mode's server. */
    fun applyServerMode(mode: String) {
        serverMode = mode
        ServiceEnvironment.serverMode = mode
    }

    /** The production server the requests go to in the "Productive" mode; empty when not given. */
    var server: String = ""
        private set

    constructor()

    /** A mapper for [server], in the server mode the debug preferences hold while debug mode is on. */
    constructor(server: String, preferences: SharedPreferences) {
        this.server = server
        if (preferences.getBoolean("debug_mode", false)) {
            serverMode = preferences.getString("debug_mode.server_mode", null) ?: serverMode
        }
    }

    companion object {
        /** The mapper the app shares; made by the first provider call that needs one. */
        @JvmStatic
        var instance: ServiceMapper? = null
    }
}
