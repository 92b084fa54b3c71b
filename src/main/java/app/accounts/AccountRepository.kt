package app.accounts

import com.evsanor.pressreader.android.core.ServiceManager

/**
 * The accounts the user is signed in to, one per registered service.
 */
class AccountRepository(@JvmField val serviceManager: ServiceManager)
