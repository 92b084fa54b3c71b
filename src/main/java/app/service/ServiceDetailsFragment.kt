package app.service

import android.os.Bundle
import app.base.BaseFragment

/**
 * The details of a service, shown in the child router of [ServiceInfoFragment]. Its arguments are
 * the service's id (none for no service), whether the online parts show and whether the app runs
 * in offline mode.
 */
class ServiceDetailsFragment : BaseFragment() {

    companion object {
        const val ARG_SERVICE_ID = "service_id"
        const val ARG_ONLINE = "online"
        const val ARG_OFFLINE_MODE = "offline_mode"

        @JvmStatic
        fun newInstance(serviceId: Long?, online: Boolean, offlineMode: Boolean): ServiceDetailsFragment =
            ServiceDetailsFragment().apply {
                arguments = Bundle().apply {
                    if (serviceId != null) putLong(ARG_SERVICE_ID, serviceId)
                    putBoolean(ARG_ONLINE, online)
                    putBoolean(ARG_OFFLINE_MODE, offlineMode)
                }
            }
    }
}
