/*
 * Builds RxJava Singles for image base URLs, thumbnail hosts and client config, each passed
 * through ResponseCache.transformer under a key of service name and endpoint, e.g.
 * "null/getImagesUrls" for a null service. The image and thumbnail lookups run on the io scheduler
 * and replace any error with a fixed fallback before the cache step. ThumbnailPicker then picks
 * one host at random and publishes it to baseUrlSubject.
 */
package app.account4

import app.ads2.ActiveServiceHolder

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest

import app.catalog.ImageUrlTask

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.Random

object ImageUrlRepository {

    /**
     * Starts as an empty string, so subscribers see that value until a thumbnail host is first
     * picked.
     */
    internal val baseUrlSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    @JvmField
    val cdnHosts: List<String> = listOf("https://img.cdn.example/docserver/getimage.aspx")

    object ThumbnailPicker : (List<String>) -> String {
        override fun invoke(strings: List<String>): String {
            // An empty list makes nextInt(0) throw IllegalArgumentException.
            val r = strings[Random().nextInt(strings.size)]
            baseUrlSubject.onNext(r)
            return r
        }
    }

    /**
     * Returns the base url for images, or a default one when the request fails.
     *
     * @param service
     */
    @JvmStatic
    internal fun getImagesUrls(service: Service?): Single<String> =
        (Single.fromCallable(ImageUrlTask(service, 1)) as Single<String>)
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem("https://res.cdn.example/res/en-us/g3/t259784075/images/")
            .compose(ResponseCache.transformer("${service?.getServiceName()}/getImagesUrls"))

    /**
     * Returns a thumbnail base url picked at random from the known hosts and
     * publishes it to [baseUrlSubject].
     *
     * @param service
     */
    @JvmStatic
    fun getThumbnailUrls(service: Service?): Single<String> =
        Single.fromCallable(ThumbnailUrlTask(service))
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(cdnHosts)
            .compose(ResponseCache.transformer("${service?.getServiceName()}/getThumbnailUrls"))
            .map(ThumbnailPicker::invoke)


    /**
     * Unlike the two lookups above, this one sets no scheduler and no error fallback, so request
     * failures reach the subscriber.
     */
    @JvmStatic
    fun getClientConfig(): Single<JsonElement> = RestRequest(ActiveServiceHolder.getActiveService(), "v1/clientconfig")
        .get()
        .compose(ResponseCache.transformer("v1/clientconfig"))

}
