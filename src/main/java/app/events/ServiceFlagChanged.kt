/*
 * Event that pairs a Service with its new enabled flag.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

class ServiceFlagChanged(val service: Service, val enabled: Boolean)
