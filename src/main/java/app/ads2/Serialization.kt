package app.ads2

/**
 * The stored form of a key or of key parameters.
 */
interface Serialization
