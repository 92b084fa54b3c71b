package images

import com.bumptech.glide.load.model.GlideUrl

/**
 * The Glide model of an image server request: the base URL and the encoded query that
 * UrlBuilder.splitUrl gives (with its leading "?").
 */
object ImageSources {

    @JvmStatic
    fun create(baseUrl: String, query: String): GlideUrl = GlideUrl(baseUrl + query)
}
