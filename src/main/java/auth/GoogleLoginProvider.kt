package auth

/**
 * Sign-in with a Google account; offered only where Google Play services are available.
 */
class GoogleLoginProvider : LoginProvider {
    override val name: String = "google"
}
