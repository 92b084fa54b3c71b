package app.rx

import io.reactivex.Single
import io.reactivex.SingleTransformer

/**
 * The stream steps the repositories put on their requests: run on the io scheduler.
 */
class RxTransformers(private val schedulers: RxSchedulers) {
    fun <T> io(): SingleTransformer<T, T> = SingleTransformer { upstream: Single<T> -> upstream.subscribeOn(schedulers.io()) }
}
