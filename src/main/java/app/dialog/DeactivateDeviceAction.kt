/*
 * Unregisters a device on the server, then removes it from the view model's list and republishes
 * it; if anything throws, an Error state is emitted instead.
 */
package app.dialog

import android.os.Bundle
import logging.Logger

class DeactivateDeviceAction(
    private val viewModel: DeviceManagementViewModel,
    private val deviceId: String,
    private val serviceId: String,
    private val bundle: Bundle?
) {
    fun run() {
        try {
            viewModel.deviceApi.sendUnregisterRequest(deviceId, serviceId, bundle?.getString("username"))
            // This step is skipped if the request throws, which leaves the list intact.
            viewModel.devices = viewModel.devices.filter { it.activationNumber != deviceId }.toList() // copy to new list
            viewModel.publishDevices()

        } catch (e: Throwable) {
            viewModel.emitState(DeviceState.Error())
            Logger.debug(e)
        }
    }

}
