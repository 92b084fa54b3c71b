package app.ads2

/**
 * Key parameters that know their own stored form.
 */
interface SerializableParameters {
    fun toSerialization(): Serialization
}
