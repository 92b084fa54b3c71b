package mainthread

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/** The scheduler of the UI thread. */
object UiSchedulers {
    @JvmStatic
    fun main(): Scheduler = AndroidSchedulers.mainThread()
}
