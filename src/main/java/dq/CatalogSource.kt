package dq

import app.di.AccountFactory
import app.di4.AppContainer
import com.evsanor.pressreader.android.core.Service

/**
 * Where the featured content's catalog searches go: the current service, asked with the account's
 * data.
 */
class CatalogSource(val accountFactory: AccountFactory) {
    fun currentService(): Service? = AppContainer.current().serviceManager.currentService
}
