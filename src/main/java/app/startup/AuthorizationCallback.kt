package app.startup

import app.common.BaseDialog

/**
 * Callback of a device authorization started by the start-up flow.
 */
interface AuthorizationCallback : BaseDialog.Callback {
    /** The device has to be registered but there is no network connection. */
    fun onOffline()
}
