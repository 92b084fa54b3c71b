package app.common

import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Delivers each value set through setValue only to observers that were registered through
 * observe. Each of them gets the value at most once.
 */
open class SingleEventLiveData<T> : MediatorLiveData<T>() {
    private val pendingObservers = ArraySet<PendingObserver<T>>(0)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val pendingObserver = PendingObserver(observer)
        pendingObservers.add(pendingObserver)
        super.observe(owner, pendingObserver)
    }

    override fun removeObserver(observer: Observer<in T>) {
        var pendingObserver = observer
        // The observer may be the wrapper itself or the original it wraps, so both cases are
        // removed.
        if ((pendingObservers as MutableCollection<Any?>).remove(pendingObserver)) {
            super.removeObserver(pendingObserver)
            return
        }
        val it = pendingObservers.iterator()
        while (it.hasNext()) {
            val wrapper = it.next()
            if (wrapper.observer == pendingObserver) {
                it.remove()
                pendingObserver = wrapper
                super.removeObserver(pendingObserver)
                break
            }
        }
    }

    override fun setValue(value: T?) {
        // Marks every wrapper before the value is dispatched, so each wrapper passes on this one
        // value.
        for (wrapper in pendingObservers) {
            wrapper.pending = true
        }

        super.setValue(value)
    }

    private class PendingObserver<T>(val observer: Observer<in T>) :
        Observer<T> {

        var pending: Boolean = false

        /**
         * Drops repeat deliveries, for example a redelivery when the owner becomes active again,
         * until setValue is called next.
         */
        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
