/*
 * Accepts a resource URL update only when its key equals MenuIcon.ALL's key.
 */
package app.publications.hub

import app.events.ResourceUrlUpdated
import app.menu.MenuIcon

object IsDefaultFilterPredicate : (ResourceUrlUpdated) -> Boolean {
    override fun invoke(it: ResourceUrlUpdated): Boolean = it.key == MenuIcon.ALL.key
}
