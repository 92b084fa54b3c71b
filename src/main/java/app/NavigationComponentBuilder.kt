package app

import app.di4.AppComponent
import app.modules.NewspaperProviderModule
import settings.AppSettingsModule

/** Collects the parent component and modules of an app.di4.NavigationComponent. */
class NavigationComponentBuilder {
    var coreComponent: AppComponent? = null
    var articleModule: AppSettingsModule? = null
    var articleDataModule: NewspaperProviderModule? = null
}
