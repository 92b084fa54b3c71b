/*
 * Data class pairing a Service with a SubscriptionState, with hand-written members: equals
 * compares both fields, and hashCode folds the service id, taken as an Int, with the status hash.
 * For example, id 5 and a status hash of 2 give 31*5+2 = 157.
 */
package app.events

import app.common.SubscriptionState
import com.evsanor.pressreader.android.core.Service

data class UserSubscriptionLoadedEvent(
  val service: Service,
  val status: SubscriptionState
) {

  override fun hashCode(): Int {
    var result = service.id.toInt()
    result = 31 * result + status.hashCode()
    return result
  }

  override fun toString(): String {
    return "UserSubscriptionLoadedEvent(service=$service, status=$status)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UserSubscriptionLoadedEvent) return false

    if (service != other.service) return false
    if (status != other.status) return false

    return true
  }
}
