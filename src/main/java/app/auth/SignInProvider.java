package app.auth;

import android.app.Activity;
import android.content.Intent;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.disposables.Disposable;

/**
 * An outside sign-in system (a social network or another identity provider) that the user can
 * sign in or sign up with. The client configuration lists which ones the app offers, and which of
 * them is the primary one; the id is the name the configuration uses for it.
 */
public abstract class SignInProvider {

    /** Told how a sign-in or sign-up with the provider ended. */
    public interface AuthDialogListener {
        /** The provider gave a token; newAccount when the server made a new account for it. */
        void onToken(String token, boolean newAccount);

        /** The provider ended without a token (cancelled or failed); user may name the account. */
        void onResult(String user);
    }

    /** Told how signing in to a service with the provider ended. */
    public interface LoginCallback {
        void onError(String message);

        void onAuthorized(String result, boolean changed);

        void onClosed();
    }

    private final String id;
    private boolean primary;

    protected SignInProvider(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Whether the configuration marks this provider as the one to offer first. */
    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    /** Whether the provider is the only way to sign in, without the app's own sign-in form. */
    public boolean isStandalone() {
        return false;
    }

    /** Results of the provider's own screens come back through the activity that started them. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract Disposable signIn(Activity activity, Service service, AuthDialogListener listener);

    public abstract Disposable signUp(Activity activity, Service service, boolean linkToCurrentAccount, String email,
                                      AuthDialogListener listener);

    /** Stops a sign-in of the provider that is still running; providers without one do nothing. */
    public void cancel() {
    }

    /**
     * Signs in to the service with an account the provider knows (for a library provider, the
     * card number as login); linkToCurrentAccount ties it to the reader's account.
     */
    public abstract Disposable connect(Activity activity, Service service, boolean linkToCurrentAccount, String login,
                                       LoginCallback callback);
}
