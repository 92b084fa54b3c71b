/*
 * Wraps a Service in a plain class that is compared by identity, not value.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

class ServiceEvent(val service: Service)
