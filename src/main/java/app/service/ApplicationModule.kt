package app.service

/** The books' Dagger module (the debug flags the books factories are built with), under the name the books factory uses. */
typealias ApplicationModule = app.di4.DebugFlags
