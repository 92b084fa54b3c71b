package app.events

import com.evsanor.pressreader.android.core.Service

/**
 * Posted when an account of a service changed (signed in, signed out, registered).
 */
class AccountEvent(@JvmField val service: Service?)
