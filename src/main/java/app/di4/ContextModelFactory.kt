package app.di4

import android.content.Context
import app.device.DeviceManager
import app.ads2.zl0

/**
 * deviceManagementModule is stored but unused; each call builds a new DeviceManager.
 */
class ContextModelFactory(
    @JvmField val deviceManagementModule: zl0,
    @JvmField val contextProvider: js.a_2<Context>
) : xq.d_2<Any> {
    override fun get(): Any = DeviceManager(contextProvider.get())
}
