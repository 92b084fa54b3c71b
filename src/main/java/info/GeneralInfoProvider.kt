package info

/**
 * The app's names, hosts and branding as the screens show them, and the reader's country (the
 * mobile country code of the SIM, 0 without one).
 */
class GeneralInfoProvider(
    @JvmField val shortName: String,
    @JvmField val name: String,
    @JvmField val baseHost: String,
    @JvmField val cdnUrl: String,
    @JvmField val accountHost: String,
    @JvmField val helpUrl: String,
    @JvmField val branding: String,
    @JvmField val brandingType: String,
    @JvmField val userCountry: Int
)
