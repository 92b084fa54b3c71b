package app.compass.config

/**
 * Where and how often the page tracking reports: [endpoint] is the address the pings are posted
 * to (empty: pings are only recorded on the device), [pingIntervalMs] the time between two pings of
 * the page being read.
 */
class Environment(
    val endpoint: String,
    val pingIntervalMs: Long
)
