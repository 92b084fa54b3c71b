/*
 * Holds the device list and two channels that the UI reads as flows; publishDevices sends the list
 * in reverse order and then a Done state.
 */
package app.dialog

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account3.DeviceAuthorizer
import app.extensions.send
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class DeviceManagementViewModel(context: Context) : ViewModel() {

    val deviceApi = DeviceAuthorizer(context, false)

    var devices: List<DeviceItem> = listOf()

    /**
     * Because the channel is rendezvous, each list is handed over only when a collector receives
     * it.
     */
    private val devicesChannel = Channel<List<DeviceItem>>(Channel.RENDEZVOUS)
    val devicesFlow = devicesChannel.receiveAsFlow()

    /**
     * Because the channel is conflated, only the latest state is kept while nothing collects.
     */
    private val eventsChannel = Channel<DeviceState>(Channel.CONFLATED)
    val eventsFlow = eventsChannel.receiveAsFlow()

    fun publishDevices() {
        devicesChannel.send(viewModelScope, devices.asReversed())
        emitState(DeviceState.Done)
    }


    init {
        emitState(DeviceState.Loading)
    }

    fun emitState(state: DeviceState) {
        eventsChannel.send(viewModelScope, state)
    }

}
