package account

import app.bus.EventBus
import app.events.ServiceUserInfoChangedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * The changes of the signed-in user (sign-in, sign-out, changed user info), delivered on the main
 * thread.
 */
object UserEventBus {

    @JvmStatic
    fun subscribe(consumer: Consumer<in ServiceUserInfoChangedEvent>): Disposable =
        EventBus.instance.listen(ServiceUserInfoChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
}
