package app.ads2

import crypto.CryptoObject
import java.security.GeneralSecurityException

/**
 * Writes key parameters to their stored form.
 */
interface ParametersSerializationFunction {
    @Throws(GeneralSecurityException::class)
    fun serializeParameters(parameters: CryptoObject): Serialization
}
