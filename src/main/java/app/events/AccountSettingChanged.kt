/*
 * Data class wrapping a Service, so equality and hash follow that service.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

data class AccountSettingChanged(val service: Service)
