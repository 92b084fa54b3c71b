/*
 * Data class wrapping a Service; equality, hash and copy follow that service.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

data class ServiceUserInfoChangedEvent(val service: Service)
