/*
 * One class serves two unrelated bindings. The constructor that is called fixes the mode, and the
 * mode decides which branch get() takes. Values from the providers are cast to the type that
 * branch expects.
 */
package app.di4

import android.content.Context
import app.content.ContentLoader
import app.platform.DeviceInfo
import app.reader.ReaderLauncher
import com.braze.Braze
import java.util.Objects

/**
 * Two-mode factory: mode 0 provides the [Braze] instance, mode 1 builds a [ReaderLauncher].
 */
class ModuleFactory : xq.d_2<Any> {
    @JvmField
    val mode: Int
    @JvmField
    val primaryProvider: js.a_2<*>
    @JvmField
    val secondary: Any

    /**
     * Mode 1 expects primaryProvider to yield a DeviceInfo and secondary to be a provider of
     * ContentLoader. Other types fail with ClassCastException in get().
     */
    constructor(primaryProvider: js.a_2<*>, secondary: js.a_2<*>) {
        mode = 1
        this.primaryProvider = primaryProvider
        this.secondary = secondary
    }

    override fun get(): Any {
        when (mode) {
            0 -> {
                val context = primaryProvider.get() as Context
                // Throws NullPointerException if Braze returns null.
                val instance = Braze.getInstance(context)
                Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method")
                return instance
            }
            else -> {
                val deviceInfo = primaryProvider.get() as DeviceInfo
                val contentLoader = (secondary as js.a_2<*>).get() as ContentLoader
                return ReaderLauncher(deviceInfo, contentLoader)
            }
        }
    }

    /**
     * Mode 0 stores the module in secondary and expects primaryProvider to yield a Context.
     */
    constructor(module: CatalogContext, primaryProvider: js.a_2<*>) {
        mode = 0
        this.secondary = module
        this.primaryProvider = primaryProvider
    }
}
