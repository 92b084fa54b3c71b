package app.account4

import app.ads2.ActiveServiceHolder

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest

import app.catalog.ImageUrlTask

import uo.ResponseCache

import java.util.Random

object ImageUrlRepository {

    /**
     * Starts with an empty string until a thumbnail host has been picked.
     */
    internal val baseUrlSubject: hs.a_2<String> = hs.a_2.v("")

    @JvmField
    val cdnHosts: List<String> = listOf("https://img.cdn.example/docserver/getimage.aspx")

    object ThumbnailPicker : (List<String>) -> String {
        override fun invoke(strings: List<String>): String {
            // Throws if the list is empty. The picked host is also published to subscribers.
            val r = strings[Random().nextInt(strings.size)]
            baseUrlSubject.b(r)
            return r
        }
    }

    /**
     * Returns the base url for images, or a default one when the request fails.
     *
     * @param service
     */
    @JvmStatic
    internal fun getImagesUrls(service: Service?): kr.u_2<String> =
        kr.u_2.q(ImageUrlTask(service, 1))
            .C(gs.a_2.c)
            .w("https://res.cdn.example/res/en-us/g3/t259784075/images/")
            .f(ResponseCache.transformer("${service?.getServiceName()}/getImagesUrls"))

    /**
     * Returns a thumbnail base url picked at random from the known hosts and
     * publishes it to [baseUrlSubject].
     *
     * @param service
     */
    @JvmStatic
    internal fun getThumbnailUrls(service: Service?): kr.u_2<String> =
        kr.u_2.q(ThumbnailUrlTask(service))
            .C(gs.a_2.c)
            .w(cdnHosts)
            .f(ResponseCache.transformer("${service?.getServiceName()}/getThumbnailUrls"))
            .s(ThumbnailPicker)


    @JvmStatic
    internal fun getClientConfig(): kr.u_2<JsonElement> = RestRequest(ActiveServiceHolder.getActiveService(), "v1/clientconfig")
        .get()
        .f(ResponseCache.transformer("v1/clientconfig"))

}
