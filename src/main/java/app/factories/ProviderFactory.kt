/*
 * Supplies one of two holder objects when asked, choosing the branch from the kind it was built
 * with; create always yields the kind that wraps an AccountManager.
 */
package app.factories

import app.di4.AppContainer
import dagger.internal.Provider
import app.modules.NewspaperProviderModule
import app.network.AccountManager
import app.provider.NewspaperProviderHolder
import java.util.Objects

// kind 0 builds a RequestHelperHolder, any other kind a NewspaperProviderHolder
class ProviderFactory(val source: Any, val kind: Int) : Provider<Any>
{
	override fun get(): Any
	{
		return when (kind)
		{
			0 ->
			{
				// The source must be a javax.inject.Provider whose value is an AccountManager, or
				// these casts throw.
				val helper = (source as javax.inject.Provider<*>).get() as AccountManager
				RequestHelperHolder(helper)
			}
			else ->
			{
				Objects.requireNonNull(source as NewspaperProviderModule)
				// The module is only checked for null; the wrapped provider itself comes from the
				// shared AppContainer.
				NewspaperProviderHolder(AppContainer.current.newspaperProvider)
			}
		}
	}

	companion object
	{
		@JvmStatic
		fun create(requestHelper: javax.inject.Provider<*>): ProviderFactory
		{
			return ProviderFactory(requestHelper, 0)
		}
	}
}
