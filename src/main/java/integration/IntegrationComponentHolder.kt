package integration

import app.IntegrationComponent

/** The process's integration component, once built. */
object IntegrationComponentHolder {
    @JvmStatic
    var component: IntegrationComponent? = null
}
