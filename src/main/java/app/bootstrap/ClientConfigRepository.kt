package app.bootstrap

import auth.LoginProvider

/**
 * The client-side configuration built at start-up: the sign-in providers this build offers, in the
 * order they were added.
 */
class ClientConfigRepository {

    val providers = ArrayList<LoginProvider>()

    /** Adds a provider; a second provider of the same name replaces the first. */
    @Synchronized
    fun addProvider(provider: LoginProvider) {
        providers.removeAll { it.name == provider.name }
        providers.add(provider)
    }

    fun findProvider(name: String): LoginProvider? = providers.firstOrNull { it.name == name }
}
