package com.evsanor.pressreader.android.core.mirovik.model

/**
 * A hotspot's geo-fence: its id, centre (latitude, longitude) and radius in metres.
 */
class HotspotLocation(
    @JvmField val id: String?,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val radius: Long
) {
    constructor(id: String?, latitude: Float, longitude: Float, radius: Long) :
        this(id, latitude.toDouble(), longitude.toDouble(), radius)
}
