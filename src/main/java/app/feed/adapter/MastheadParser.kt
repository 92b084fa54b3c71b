/*
 * Consumes issue-info JSON, reads the newspaper's name, right-to-left flag and masthead image,
 * then hands them to the holder's bindPageSet. It is the success consumer of the request chain
 * started in PageSetViewHolder, which delivers on the main thread. Tablets prefer the white
 * masthead image and phones the colour one, each falling back to the other. Keys are matched in
 * capitalised and lower-case form.
 */
package app.feed.adapter

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.camdennews.android.R
import config.ApiConfig
import app.comments.model.PageSet
import app.ads2.DeviceTypes
import json.JsonUtils
import app.feed.ArticleListener
import app.reading.PageSizer

class MastheadParser(
    private val host: PageSetViewHolder, private val pageSet: PageSet,
    private val listener: ArticleListener, private val layoutManager: PageSizer
) : (JsonElement) -> Unit, io.reactivex.functions.Consumer<JsonElement> {

    /** The same, as an Rx consumer of the request. */
    override fun accept(jsonElement: JsonElement) = invoke(jsonElement)


    override fun invoke(jsonElement: JsonElement) {
        val issueObject = jsonElement.asJsonObject
        // "Newspaper", "Name" and "IsRightToLeft" are read without checks, so if any is missing an
        // exception is thrown from the consumer.
        val newspaperObject = issueObject["Newspaper"].asJsonObject
        host.bindPageSet(pageSet, newspaperObject["Name"].asString, getMastheadUrl(newspaperObject),
            newspaperObject["IsRightToLeft"].asBoolean, listener, layoutManager)
    }

    /**
     * Returns null when there is no masthead object or neither image id is present. bindPageSet
     * then gets no image URL.
     */
    private fun getMastheadUrl(newspaperObject: JsonObject): String? {
        var imageUrl: String? = null
        // The value is the masthead height dimension in pixels and ends up as the height
        // parameter. With 48 px, a URL ends "?encoding=png&height=48".
        val width = host.statusView.context.resources
            .getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
        val context = host.statusView.context

        // Tablets take the white image first.
        if (DeviceTypes.isTablet()) {
            val mastheads = JsonUtils.findObject(newspaperObject, "Mastheads", "mastheads")
            if (mastheads != null) {
                val colorImageId = JsonUtils.findString(mastheads, null, "ColorImageId", "colorImageId")
                val whiteImageId = JsonUtils.findString(mastheads, null, "WhiteImageId", "whiteImageId")
                if (whiteImageId != null) {
                    imageUrl = ApiConfig.source().value.baseUrl + whiteImageId + "?encoding=png" + String.format("&height=%s", width)
                } else if (colorImageId != null) {
                    imageUrl = ApiConfig.source().value.baseUrl + colorImageId + "?encoding=png" + String.format("&height=%s", width)
                }
            }
        } else {
            val mastheads = JsonUtils.findObject(newspaperObject, "Mastheads", "mastheads")
            if (mastheads != null) {
                val colorImageId = JsonUtils.findString(mastheads, null, "ColorImageId", "colorImageId")
                val whiteImageId = JsonUtils.findString(mastheads, null, "WhiteImageId", "whiteImageId")
                // Phones take the colour image first.
                if (colorImageId != null) {
                    imageUrl = ApiConfig.source().value.baseUrl + colorImageId + "?encoding=png" + String.format("&height=%s", width)
                } else if (whiteImageId != null) {
                    imageUrl = ApiConfig.source().value.baseUrl + whiteImageId + "?encoding=png" + String.format("&height=%s", width)
                }
            }
        }
        return imageUrl
    }
}
