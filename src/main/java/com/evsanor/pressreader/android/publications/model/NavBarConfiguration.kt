package com.evsanor.pressreader.android.publications.model

import app.di4.AppContainer
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The tabs of the navigation bar as a publisher configures them, in the raw resource
 * nav_bar_configuration (a JSON list of items). Without that resource the app's own tabs are used.
 */
object NavBarConfiguration {

    private const val RESOURCE_NAME = "nav_bar_configuration"

    /**
     * One configured tab: what it opens, and optionally its own title (a string resource name) and
     * icon (a [MenuIconAlias] value); url is the page a web view tab shows.
     */
    class Item(
        @SerializedName("type") val type: MenuItemType?,
        @SerializedName("title") val title: String?,
        @SerializedName("icon") val icon: String?,
        @SerializedName("url") val url: String?,
    )

    private val items: List<Item>? by lazy { load() }

    @JvmStatic
    fun isConfigExists(): Boolean = resourceId() != 0

    /** The configured tabs in their order, or null when there is no configuration. */
    @JvmStatic
    fun getNavBarItems(): List<Item>? = items

    private fun resourceId(): Int {
        val context = AppContainer.current().context
        return context.resources.getIdentifier(RESOURCE_NAME, "raw", context.packageName)
    }

    private fun load(): List<Item>? {
        val id = resourceId()
        if (id == 0) {
            return null
        }
        val text = AppContainer.current().context.resources.openRawResource(id)
            .bufferedReader().use { it.readText() }
        return Gson().fromJson(text, Array<Item>::class.java)?.toList()
    }
}
