/*
 * Sign-in event with an optional Service; equality compares the services, and the hash is the
 * service id as an Int, or 0 when the service is null.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

class ManualSignInEvent(val service: Service?) {

  override fun toString(): String {
    return "ManualSignInEvent(service=$service)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ManualSignInEvent) return false

    if (service != other.service) return false

    return true
  }

  override fun hashCode(): Int {
    return service?.id?.toInt() ?: 0
  }
}
