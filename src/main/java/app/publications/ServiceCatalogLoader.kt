/*
 * Maps a skip flag to a Single that either yields an empty list or loads the service catalog on
 * the io scheduler.
 */
package app.publications

import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ServiceCatalogLoader(
    private val service: Service
) : (Boolean) -> Single<Any?> {

    override fun invoke(skipLoad: Boolean): Single<Any?> {
// Skipping emits at once without scheduling work; otherwise the blocking load runs on
// Schedulers.io().
return if (skipLoad) Single.just<Any?>(emptyList<Any>()) else Single.fromCallable(ServiceCatalogCallable(service)).subscribeOn(Schedulers.io())

    }
}
