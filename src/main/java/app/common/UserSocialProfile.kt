/*
 * Mutable profile holder whose fields all default to null, with data-class equals, hashCode and
 * copy.
 */
package app.common

data class UserSocialProfile(
        var logonName: String? = null,
        var fullName: String? = null,
        var profilePhotoUrl: String? = null,
        var userName: String? = null,
        var userRegisteredCountry: String? = null)
