package com.evsanor.pressreader.android.publications.model

import app.di4.AppContainer
import com.google.gson.Gson

/**
 * The publications hub's sections as the app's configuration lists them (publications.hub): each
 * section's kind, the sort of its titles and whether it puts the titles local to the current
 * HotSpot first.
 */
class PubHubConfiguration(val items: List<Item>) {

    class Item(val type: Type?, val sort: Sort?, val promoteLocals: Boolean)

    companion object {
        @JvmStatic
        fun getPubHubConfiguration(): PubHubConfiguration {
            val hub = AppContainer.current().appConfiguration.publications.hub
            val items = Gson().fromJson(hub, Array<Item>::class.java)
            return PubHubConfiguration(items?.toList() ?: emptyList())
        }

        /** Whether the sections of the kind put the HotSpot's local titles first. */
        @JvmStatic
        fun isPromoteLocals(type: Type): Boolean = getPubHubConfiguration().items.any { it.type == type && it.promoteLocals }
    }
}
