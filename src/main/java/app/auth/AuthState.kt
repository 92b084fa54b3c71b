package app.auth

import com.evsanor.pressreader.android.core.Service
import io.reactivex.Completable

/**
 * What the sign-in keeps between a sign-out and the next sign-in: the token of the account that
 * was signed out, the service last signed in, and the steps that restore an account's state from
 * its token (each gets the token and gives the work to do).
 */
class AuthState {
    @Volatile
    var token: String? = null

    lateinit var service: Service

    val context: MutableList<(String) -> Completable> = mutableListOf()
}
