package app.events

import com.evsanor.pressreader.android.core.Service

class ServiceLookupKey(val service: Service) {

    /**
     * Equal when service names match; the hash uses the service name.
     */
    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is ServiceLookupKey)
            false
        else service.name == other.service.name
    }

    override fun hashCode(): Int {
        return service.name?.hashCode() ?: 0
    }
}
