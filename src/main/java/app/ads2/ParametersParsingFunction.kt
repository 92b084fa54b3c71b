package app.ads2

import java.security.GeneralSecurityException

/**
 * Reads key parameters from their stored form.
 */
interface ParametersParsingFunction {
    @Throws(GeneralSecurityException::class)
    fun parseParameters(serialization: Serialization): Parameters
}
