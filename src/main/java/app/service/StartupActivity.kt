package app.service

/** The activity the app starts with (the manifest's launcher), as the hotspot's dialogs name it. */
typealias StartupActivity = com.evsanor.pressreader.android.oem.Main
