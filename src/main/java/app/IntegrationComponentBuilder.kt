package app

import app.di4.AppComponent
import modules.IntegrationModule

/** Collects the parent component and module of an [IntegrationComponent]. */
class IntegrationComponentBuilder {
    var coreComponent: AppComponent? = null
    var integrationModule: IntegrationModule? = null
}
