/*
 * Dagger factory shared by two bindings, with the constructor used choosing kind. Kind 0 builds
 * ServiceReachability from a ConnectivityChecker and a ServiceManager. Kind 1 builds
 * ContextResources from a Context. Every get() call constructs a new object.
 */
package app.common

import android.content.Context
import app.account4.ConnectivityChecker
import app.ads2.ContextResourcesModule
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import java.util.Objects
import dagger.internal.Factory
import javax.inject.Provider

internal class ProviderFactory private constructor(
    private val kind: Int,
    private val primary: Provider<*>,
    private val secondary: Any,
) : Factory<Any> {

    /**
     * In kind 0, secondary holds the ServiceManager provider and is read again on each get().
     */
    constructor(primary: Provider<*>, secondary: Provider<*>) : this(0, primary, secondary)

    /**
     * In kind 1, the module is kept only to be checked non-null before ContextResources is built.
     */
    constructor(module: ContextResourcesModule, primary: Provider<*>) : this(1, primary, module)

    override fun get(): Any {
        return when (kind) {
            0 -> {
                val checker = primary.get() as ConnectivityChecker
                val sm = (secondary as Provider<*>).get() as ServiceManager
                ServiceReachability(checker, sm)
            }
            else -> {
                val module = secondary as ContextResourcesModule
                val context = primary.get() as Context
                Objects.requireNonNull(module)
                ContextResources(context)
            }
        }
    }
}
