package app.remote

/**
 * Holds the app component once the app has built it; screens read their view model factories
 * from it. Null until the component is set.
 */
object AppComponentHolder {
    @JvmStatic
    var component: Any? = null
}
