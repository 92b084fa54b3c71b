/*
 * Orders services by whether they appear in onlineServices, placing offline ones first in an
 * ascending sort: an online o1 against an offline o2 returns 1.
 */
package app.common

import com.evsanor.pressreader.android.core.Service

class ServiceOnlineComparator(val onlineServices: List<Service>) : Comparator<Service> {
    override fun compare(o1: Service, o2: Service): Int {
        val online1 = onlineServices.contains(o1)
        val online2 = onlineServices.contains(o2)
        return when {
            online1 == online2 -> 0
            online1 -> 1
            else -> -1
        }
    }
}
