package network

/** The hotspot status, under the name the hotspot observers use. */
typealias HotspotStatus = app.mirovik.HotspotStatus
