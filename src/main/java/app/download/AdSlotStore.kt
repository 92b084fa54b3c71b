package app.download

/**
 * The app's ads manager: the ad entries the service configured (banners, inline ads,
 * interstitial placements), each stored under the screen it belongs to and its position there.
 * Screens look their slot up with find / getPlacement and show nothing when the slot is empty.
 * A slot is known by the names of its screen and position, so the screens' own enums find the
 * entries stored under the parsed ad units' ones.
 */
class AdSlotStore {

    private val entries = LinkedHashMap<Pair<Any?, Any?>, Any>()

    /** Stores the entry of a slot, replacing the previous one. */
    @Synchronized
    fun put(page: Any?, position: Any?, entry: Any) {
        entries[slot(page, position)] = entry
    }

    /** The entry of the slot, or null when the service configured none. */
    @Synchronized
    fun find(page: Any?, position: Any?): Any? = entries[slot(page, position)]

    /** The interstitial (or other) placement of the slot, or null. */
    fun getPlacement(page: Any?, position: Any?): Any? = find(page, position)

    /** Forgets every entry, e.g. when the service or the user's ad-free state changes. */
    @Synchronized
    fun clear() {
        entries.clear()
    }

    /** The ad of the slot, as the library screens ask for it; null when none is configured. */
    fun getAd(page: Any?, position: Any?): Any? = find(page, position)

    private fun slot(page: Any?, position: Any?): Pair<Any?, Any?> = name(page) to name(position)

    private fun name(part: Any?): Any? = (part as? Enum<*>)?.name ?: part
}
