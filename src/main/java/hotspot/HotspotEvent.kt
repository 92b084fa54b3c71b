package hotspot

/**
 * Posted on the event bus when the device entered or left a hotspot.
 */
class HotspotEvent(val inHotspot: Boolean)
