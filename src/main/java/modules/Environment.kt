package modules

import app.webservice.ServiceEnvironment

/**
 * The server environment the app runs against: production, or one of the test modes that only debug
 * mode can select.
 */
class Environment(val serverMode: String) {

    val isProduction: Boolean get() = serverMode == "Productive"

    companion object {
        @JvmStatic
        fun current(): Environment = Environment(ServiceEnvironment.serverMode ?: "Productive")
    }
}
