/*
 * Carries the ServiceManager whose current service receives the tracking-config request.
 */
package app.analytics2

import com.evsanor.pressreader.android.core.ServiceManager

class ServiceWrapper(val serviceManager: ServiceManager)
