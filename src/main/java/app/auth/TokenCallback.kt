package app.auth

import io.reactivex.Completable

/**
 * Runs one restore step of [AuthState.context] with the kept token; once it has run the token is
 * no longer needed and is dropped.
 */
class TokenCallback(private val token: String, private val state: AuthState) : (Any?) -> Completable {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(step: Any?): Completable =
        (step as (String) -> Completable).invoke(token).doOnComplete { state.token = null }
}
