package auth

/**
 * A way to sign in that this build offers; registered in the client configuration at start-up.
 */
interface LoginProvider {
    /** The provider's name as the sign-in screens and analytics know it. */
    val name: String
}
