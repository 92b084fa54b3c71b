package metrics

/**
 * The process's one metrics client, once it is set up.
 */
object MetricsClientHolder {
    @JvmStatic
    @Volatile
    var client: MetricsClient? = null
}
