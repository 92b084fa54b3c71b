package app.di4

import android.content.Context
import app.dialog.DeviceManagementViewModel
import app.ads2.AdsModule
import dagger.internal.Factory
import javax.inject.Provider

/**
 * deviceManagementModule is stored but unused; each call builds a new DeviceManagementViewModel.
 */
class ContextModelFactory(
    @JvmField val deviceManagementModule: AdsModule,
    @JvmField val contextProvider: Provider<Context>
) : Factory<Any> {
    override fun get(): Any = DeviceManagementViewModel(contextProvider.get())
}
