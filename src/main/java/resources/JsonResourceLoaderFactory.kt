/*
 * Lets Glide load a JsonResource by wrapping its url in a GlideUrl and delegating to the
 * registered GlideUrl-to-InputStream loader, so the JSON shares that loader's fetching and cache.
 */
package resources

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

/**
 * Loads a [JsonResource] as a stream with the loader registered for urls.
 */
class JsonResourceLoaderFactory : ModelLoaderFactory<JsonResource, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<JsonResource, InputStream> {
        val urlLoader = multiFactory.build(GlideUrl::class.java, InputStream::class.java)
        return object : ModelLoader<JsonResource, InputStream> {
            override fun buildLoadData(model: JsonResource, width: Int, height: Int, options: Options) =
                urlLoader.buildLoadData(GlideUrl(model.url), width, height, options)

            // Every JsonResource is accepted; whether its url can be fetched is left to the url
            // loader.
            override fun handles(model: JsonResource) = true
        }
    }

    override fun teardown() {
    }
}
