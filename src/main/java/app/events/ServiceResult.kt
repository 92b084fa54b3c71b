package app.events

import com.evsanor.pressreader.android.core.Service

/**
 * The services loaded for the account, handed to the start-up when they are ready.
 */
class ServiceResult(@JvmField val services: List<Service>)
