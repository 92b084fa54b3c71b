package app.ads2

/** The resource URLs known for a service, collected while its settings are read. */
class ItemHolder(@JvmField val serviceName: String) {
    @JvmField
    val urls: MutableList<String> = ArrayList()
}
