/*
 * Builds DeviceItems from the given accounts, or from a get-activations request when none are
 * given, then stores them in the view model and publishes them.
 */
package app.dialog

import app.account3.AccountDeviceParser
import app.account4.ServerRequest
import app.ads2.ActiveServiceHolder
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice
import java.util.Date

class LoadDeviceListAction(
    private val viewModel: DeviceManagementViewModel,
    private val accounts: List<AccountDevice>?,

    ) {
    fun run() {
        // Only a null list triggers a fetch; an empty list is kept as is, and an empty list is
        // published.
        val accounts = accounts ?: fetchAccounts()

        val items = ArrayList<DeviceItem>(accounts.size)
        for (element in accounts) {
            // The current device is the one whose activation number matches the active
            // service's; with no active service, no item is current.
            val isCurrent = ActiveServiceHolder.getActiveService()?.activationNumber == element.activationNumber
            items += DeviceItem(
                element.activationNumber,
                element.clientNumber,
                element.clientName,
                Date(element.lastActiveAt * 1000L),
                isCurrent
            )

        }
        viewModel.devices = items
        viewModel.publishDevices()


    }

    private fun fetchAccounts(): ArrayList<AccountDevice> {
        val api = viewModel.deviceApi
        val service = api.serviceManager.getDefaultService()

        val request = ServerRequest("get-activations", false)
        val child = request.responseElement.getChild("activation")

        val accounts = ArrayList<AccountDevice>()
        // The parser adds to accounts for each activation element, so the list is filled only by
        // the request below.
        child.setStartElementListener(AccountDeviceParser(accounts, 0))
        request.sendRequestDefault(service, null)
        return accounts
    }
}
