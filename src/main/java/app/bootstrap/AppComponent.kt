package app.bootstrap

import com.evsanor.pressreader.android.oem.Main

/**
 * The top-level component of the app, built last at start-up: injects the launcher activity.
 */
interface AppComponent {
    fun inject(main: Main)
}
