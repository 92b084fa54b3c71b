package auth

/**
 * Sign-in with Facebook; offered when the build has a Facebook app id.
 */
class FacebookLoginProvider : LoginProvider {
    override val name: String = "facebook"
}
