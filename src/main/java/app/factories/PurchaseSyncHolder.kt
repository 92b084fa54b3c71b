package app.factories

import info.GeneralInfoProvider
import app.network.AccountManager

/**
 * Holds an AccountManager as requestHelper, also taking a GeneralInfoProvider argument.
 */
class PurchaseSyncHolder(val requestHelper: AccountManager, generalInfo: GeneralInfoProvider)
