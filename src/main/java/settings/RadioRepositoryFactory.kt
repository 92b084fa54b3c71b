package settings

import app.network.AccountManager
import app.provider.NewspaperProviderHolder
import dagger.internal.Factory
import javax.inject.Provider
import radio.RadioRepository

/**
 * Builds the [RadioRepository] of the navigation component from the account manager and the
 * newspaper provider holder; the module is only checked to be there.
 */
class RadioRepositoryFactory(
    @JvmField val module: AppSettingsModule,
    @JvmField val accountManagerProvider: Provider<AccountManager>,
    @JvmField val holderProvider: Provider<NewspaperProviderHolder>
) : Factory<RadioRepository> {
    override fun get(): RadioRepository = RadioRepository(accountManagerProvider.get(), holderProvider.get())
}
