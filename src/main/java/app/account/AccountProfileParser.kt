/*
 * Reads the attributes of the "account-status" child of an account XML node into a new
 * UserSocialProfile, which parse returns typed as Any.
 */
package app.account

import app.common.UserSocialProfile
import app.xml.XmlNode

class AccountProfileParser : XmlParser {
    override fun parse(xmlNode: XmlNode): Any {
        val accountProfile = UserSocialProfile()
        val accountStatus = xmlNode.getChild("account-status")
        val firstName = accountStatus.attributes["first-name"]
        val lastName = accountStatus.attributes["last-name"]
        // A missing name part becomes an empty string and trim drops the edge spaces, so a lone
        // last name "Doe" gives "Doe".
        accountProfile.fullName = String.format("%s %s", firstName ?: "", lastName ?: "").trim()
        accountProfile.userName = accountStatus.attributes["user-name"]
        accountProfile.logonName = accountStatus.attributes["logon-name"]
        accountProfile.profilePhotoUrl = accountStatus.attributes["profile-photo-url"]
        accountProfile.userRegisteredCountry = accountStatus.attributes["user-registered-country"]
        return accountProfile
    }
}
