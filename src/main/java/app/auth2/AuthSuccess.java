/*
 * Authentication outcome that carries the Piano ID token given at construction.
 */
package app.auth2;

import io.piano.android.id.models.PianoIdToken;

public final class AuthSuccess extends AuthResult {

    public final PianoIdToken token;

    public AuthSuccess(PianoIdToken token) {
        this.token = token;
    }
}
