// Stand-in for io.piano.android.id.models.PianoIdToken of the Piano ID SDK, which is not served
// here. Written from its one caller (app/auth2/AuthSuccess.java), which only carries the token as
// a value: no member is used, so none is declared.
package io.piano.android.id.models;

public final class PianoIdToken {
}
