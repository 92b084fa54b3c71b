package app.spoor

import logging.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Result of sending a reader-tracking event: failures are logged, the answer is only closed.
 */
class SpoorCallback : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Logger.error(e)
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            Logger.log("Spoor event rejected with HTTP %d", response.code)
        }
        response.close()
    }
}
