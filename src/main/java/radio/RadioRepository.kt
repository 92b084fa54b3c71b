package radio

import app.database.CatalogRepository
import app.network.AccountManager
import app.provider.NewspaperProviderHolder

/**
 * What the radio (read-aloud) screens read: the account's server commands and the catalog of the
 * publications that can be listened to.
 */
class RadioRepository(
    val accountManager: AccountManager,
    private val newspaperProviderHolder: NewspaperProviderHolder
) {
    val catalog: CatalogRepository get() = newspaperProviderHolder.newspaperProvider
}
