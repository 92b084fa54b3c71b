/*
 * Handles a dialog click by casting both constructor values to the types the kind expects. Kind 0
 * uses a shared ValueHolder flag so that repeated clicks finish the order only once.
 */
package app.common

import android.content.DialogInterface
import app.devices.DeviceEvent
import app.devices.DevicesFragment
import app.devices.model.DeviceInfo

// kind 0: finish an order once without success; otherwise: send the action for the chosen device
class DeviceDialogClickListener(val first: Any, val second: Any, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (this.kind) {
            0 -> {
                val orderHelper = this.first as OrderHelper
                val flag = this.second as ValueHolder<Any?>
                // The flag must hold a Boolean or this cast throws. Setting it before dismissing
                // means a second click on the same or a sibling dialog sharing the holder does
                // nothing.
                if (!(flag.value as Boolean)) {
                    flag.value = true
                    dialog.dismiss()
                    orderHelper.finishCallback(false)
                }
            }
            else -> {
                val fragment = this.first as DevicesFragment
                val device = this.second as DeviceInfo
                // Loading is shown before the device action is dispatched with the fragment's
                // arguments, and the dialog is closed afterwards.
                fragment.showLoading(null)
                fragment.dispatchEvent(DeviceEvent.DeviceAction(device.deviceId, device.deviceName, fragment.arguments))
                dialog.dismiss()
            }
        }

    }
}
