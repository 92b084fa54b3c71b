/*
 * Lets through only those URL updates whose service name is the co-branding resource key.
 */
package app.publications.hub

import app.events.ResourceUrlUpdated
import config.KnownResources

object IsCoBrandingPredicate: (ResourceUrlUpdated) -> Boolean {
    override fun invoke(p1: ResourceUrlUpdated): Boolean {
        return p1.serviceName == KnownResources.coBranding.key
    }
}
