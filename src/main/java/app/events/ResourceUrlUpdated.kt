/*
 * Data-class event carrying only a service name, and equal names compare equal.
 */
package app.events

data class ResourceUrlUpdated(
    val serviceName: String
)
