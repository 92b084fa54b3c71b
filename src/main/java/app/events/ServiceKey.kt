package app.events

import com.evsanor.pressreader.android.core.Service

class ServiceKey(val service: Service) {

    /**
     * Keys are equal by service name, while the hash uses the id truncated to Int.
     */
    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is ServiceKey)
            false
        else service.name == other.service.name
    }

    override fun hashCode(): Int {
        return service.id.toInt()
    }
}
