package app.dialog

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Makes the view model of the device management screen, for the view model factory of the graph.
 */
class DeviceManagementViewModelFactory(private val contextProvider: Provider<Context>) : Factory<DeviceManagementViewModel> {
    override fun get(): DeviceManagementViewModel = DeviceManagementViewModel(contextProvider.get())
}
