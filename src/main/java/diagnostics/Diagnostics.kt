package diagnostics

import android.os.StrictMode
import modules.Environment

/**
 * Turns on the platform's strict-mode checks (logged, not fatal) when the app runs against a test
 * environment, so slow disk or network work on the main thread shows in the logs.
 */
object Diagnostics {
    @JvmStatic
    fun install(environment: Environment) {
        if (environment.isProduction) {
            return
        }
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build())
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build())
    }
}
