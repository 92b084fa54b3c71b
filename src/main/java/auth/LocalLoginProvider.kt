package auth

import android.content.Context
import com.evsanor.camdennews.android.R

/**
 * Sign-in with an account of the app's own service (user name and password).
 */
class LocalLoginProvider(context: Context) : LoginProvider {
    override val name: String = "local"

    /** The service the account belongs to. */
    val serviceName: String = context.getString(R.string.default_service_name)
}
