package app.factories

import app.network.AccountManager

/**
 * Holds one AccountManager so it can be passed around as a single object.
 */
class RequestHelperHolder(val requestHelper: AccountManager)
