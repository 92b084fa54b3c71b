package app.di4

import android.content.Context
import app.device.DeviceManager
import app.ads2.zl0
import dagger.internal.Factory
import javax.inject.Provider

/**
 * deviceManagementModule is stored but unused; each call builds a new DeviceManager.
 */
class ContextModelFactory(
    @JvmField val deviceManagementModule: zl0,
    @JvmField val contextProvider: Provider<Context>
) : Factory<Any> {
    override fun get(): Any = DeviceManager(contextProvider.get())
}
