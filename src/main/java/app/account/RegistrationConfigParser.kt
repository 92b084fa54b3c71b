/*
 * Builds a SparseArray of UserData keyed by resource id from a base registration config and an app
 * one, fills each entry's value from the account XML node, and returns the array itself.
 */
package app.account

import android.util.SparseArray
import com.evsanor.camdennews.android.R
import app.di4.AppContainer
import registration.RegistrationConfigLoader
import registration.UserData
import app.xml.XmlNode

class RegistrationConfigParser : XmlParser {
    override fun parse(xmlNode: XmlNode): Any {
        val registrationConfig = SparseArray<UserData>()
        RegistrationConfigLoader.load(registrationConfig, R.raw.registration_config_base)
        // getIdentifier returns 0 when the app package has no raw resource named
        // "registration_config".
        RegistrationConfigLoader.load(registrationConfig, AppContainer.current().appContext.resources.getIdentifier("registration_config", "raw", AppContainer.current().appContext.packageName))

        // Fill each field from the child node of the same name, when present
        for (i in 0 until registrationConfig.size()) {
            registrationConfig.valueAt(i).let {
                xmlNode.getChild(it.key)?.let { child -> it.value = child.value }
            }
        }

        val accountStatusNode = xmlNode.getChild("account-status")

        // These run after the loop, so for these three ids the account-status attributes override
        // any value copied from a child node.
        registrationConfig[R.id.user_first_name]?.value = accountStatusNode.attributes["first-name"]
        registrationConfig[R.id.user_last_name]?.value = accountStatusNode.attributes["last-name"]
        registrationConfig[R.id.user_email]?.value = accountStatusNode.attributes["user-name"]


        val personalCountryCode = xmlNode.getChild("personal-country-code")?.value
        val geoCountryCode = xmlNode.getChild("country-code")?.value
        registrationConfig[R.id.user_credit_card_country]?.let {
            val ccCountry = it.value
            // The card country is only extended when its entry already has a non-empty value, as
            // "value;code": "CA" with geo code "US" becomes "CA;US".
            if (ccCountry?.isNotEmpty() == true) {
                // Prefer the geo country code, fall back to the personal one
                val code = geoCountryCode?.takeIf { it.isNotEmpty() } ?: personalCountryCode
                it.value = "$ccCountry;$code"
            }
        }

        return registrationConfig
    }
}
