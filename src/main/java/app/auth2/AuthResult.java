/*
 * Abstract base with no members, extended by authentication outcomes such as AuthSuccess.
 */
package app.auth2;

public abstract class AuthResult {
}
