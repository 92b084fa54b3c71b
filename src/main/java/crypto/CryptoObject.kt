package crypto

/**
 * A cryptographic object the key framework handles: a key or a set of key parameters.
 */
interface CryptoObject
