package app.service

/** The application's Dagger module, under the name the books factory uses. */
typealias ApplicationModule = app.di4.AppModule
