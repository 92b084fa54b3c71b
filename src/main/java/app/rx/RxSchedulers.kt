package app.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The schedulers the repositories use: network and disk work on [io], results on [main].
 */
class RxSchedulers {
    fun io(): Scheduler = Schedulers.io()

    fun computation(): Scheduler = Schedulers.computation()

    fun main(): Scheduler = AndroidSchedulers.mainThread()
}
