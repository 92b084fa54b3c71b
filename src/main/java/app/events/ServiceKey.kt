package app.events

import com.evsanor.pressreader.android.core.Service

class ServiceKey(val service: Service) {

    /**
     * Keys are equal by service name, and the hash is derived from the service name as well.
     */
    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is ServiceKey)
            false
        else service.name == other.service.name
    }

    override fun hashCode(): Int {
        return service.name?.hashCode() ?: 0
    }
}
