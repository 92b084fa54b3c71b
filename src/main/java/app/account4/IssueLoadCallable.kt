package app.account4

import account.AccountProviderManager
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.InputStreamReader
import java.util.concurrent.Callable

/**
 * Kind 1 reads the client configuration that [AccountProviderManager] saved on an earlier start;
 * before the first save it fails with FileNotFoundException.
 */
class IssueLoadCallable(private val target: Any, private val kind: Int) : Callable<JsonElement> {
    override fun call(): JsonElement = when (kind) {
        1 -> {
            val manager = target as AccountProviderManager
            manager.context.openFileInput(manager.fileName).use { stream ->
                JsonParser.parseReader(InputStreamReader(stream, Charsets.UTF_8))
            }
        }
        else -> throw IllegalArgumentException("Unknown kind $kind")
    }
}
