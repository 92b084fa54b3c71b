package app.bootstrap

/**
 * The top-level component for the OEM launcher, once the app has started (null before).
 */
object OemComponentProvider {
    @JvmStatic
    fun get(): AppComponent? = AppInitializer.appComponent()
}
