package mapping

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
}
