package fg

import android.content.Context
import app.di.AccountFactory

/**
 * The session of the books and media APIs: the session token of each service, kept in the app's
 * preferences so it survives a restart.
 */
class SessionStore(val accountFactory: AccountFactory) {

    private val preferences = accountFactory.context.getSharedPreferences("api_sessions", Context.MODE_PRIVATE)

    fun getSession(serviceId: Long): String? = preferences.getString(serviceId.toString(), null)

    fun setSession(serviceId: Long, token: String?) {
        preferences.edit().apply {
            if (token == null) remove(serviceId.toString()) else putString(serviceId.toString(), token)
        }.apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }
}
