package app.ads2;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;

import timber.log.Timber;

/**
 * Callback of the web session's sign-out: the account screen reloads its state whatever the
 * outcome, so a failure is only logged.
 */
public final class AuthCallback implements Callback<Void, AuthenticationException> {

    @Override
    public void onSuccess(Void result) {
    }

    @Override
    public void onFailure(AuthenticationException error) {
        Timber.e(error);
    }
}
