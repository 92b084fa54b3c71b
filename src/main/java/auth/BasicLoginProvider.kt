package auth

/**
 * Sign-in with a plain e-mail and password account.
 */
class BasicLoginProvider : LoginProvider {
    override val name: String = "basic"
}
