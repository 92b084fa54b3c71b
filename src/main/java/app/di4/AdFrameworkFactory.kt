/*
 * Each get() reads the app configuration from its provider and returns one of the two ad providers
 * held in the AdFrameworkPair: adMobFramework when ads.isUsingAdMob is true, otherwise
 * adManagerFramework.
 */
package app.di4

import app.ads.AdProvider
import app.factory2.AppConfiguration
import java.util.Objects
import dagger.internal.Factory
import javax.inject.Provider

class AdFrameworkFactory(
    @JvmField val frameworkPair: AdFrameworkPair,
    @JvmField val appConfigProvider: Provider<AppConfiguration>
) : Factory<Any> {
    override fun get(): Any {
        val appConfig = appConfigProvider.get()
        return selectAdFramework(frameworkPair, appConfig)
    }

    companion object {
        @JvmStatic
        fun selectAdFramework(pair: AdFrameworkPair, appConfiguration: AppConfiguration): AdProvider {
            val framework = if (appConfiguration.ads.isUsingAdMob) pair.adMobFramework else pair.adManagerFramework
            // If the chosen field holds null, this throws NullPointerException with this message.
            Objects.requireNonNull(framework, "Cannot return null from a non-@Nullable @Provides method")
            return framework
        }
    }
}
