/*
 * Wraps a JSON element in a UserProfile; the shared instance is the owner mapper used by catalog
 * requests.
 */
package app.account4

import app.profile.UserProfile
import com.google.gson.JsonElement

class OwnerProfileMapper : Function1<JsonElement, UserProfile> {

    companion object {
        val instance = OwnerProfileMapper()
    }

    override fun invoke(p1: JsonElement): UserProfile {
        return UserProfile(p1)
    }
}
