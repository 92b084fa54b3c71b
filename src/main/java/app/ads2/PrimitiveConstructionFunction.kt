package app.ads2

import crypto.CryptoObject
import java.security.GeneralSecurityException

/**
 * Builds the primitive (the object that encrypts and decrypts) of a key.
 */
interface PrimitiveConstructionFunction {
    @Throws(GeneralSecurityException::class)
    fun constructPrimitive(key: CryptoObject): Any
}
