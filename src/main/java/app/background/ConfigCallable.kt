/*
 * Runs one of two blocking jobs picked by the action code. Code 0 parses a Lottie composition from
 * an input stream, with id as its cache key. Any other code writes a JSON config to the account
 * provider manager's file. Both constructor arguments are typed Any and are cast inside each
 * branch.
 */
package app.background

import account.AccountProviderManager
import com.google.gson.JsonElement
import java.io.InputStream
import com.airbnb.lottie.LottieCompositionFactory
import java.util.concurrent.Callable

class ConfigCallable : Callable<Any> {
    private var action: Int = 0
    private lateinit var configInput: Any
    private lateinit var id: Any

    constructor(configInput: Any, id: Any, action: Int) {

        this.action = action
        this.configInput = configInput
        this.id = id
    }
    override fun call(): Any {
        return when (action) {
            0 -> {
                LottieCompositionFactory.fromJsonInputStreamSync(configInput as InputStream, id as String)
            }
            else -> {
                val manager = configInput as AccountProviderManager
                val config = id as JsonElement
                // Overwrites the stored config file with the JSON text.
                manager.context.openFileOutput(manager.fileName, 0).use { stream ->
                    stream.write(config.toString().toByteArray(Charsets.UTF_8))
                }
                Unit
            }
        }
    }
}
