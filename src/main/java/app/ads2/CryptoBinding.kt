package app.ads2

/**
 * Marks the object that binds a key type's parsing and primitive construction together.
 */
interface CryptoBinding
