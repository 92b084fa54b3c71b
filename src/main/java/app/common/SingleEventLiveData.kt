package app.common

/**
 * Delivers each value set through k only to observers that were registered through e. Each of them
 * gets the value at most once.
 */
class SingleEventLiveData<T> : s1.l<T>() {
    private val pendingObservers = y.b_2<PendingObserver<T>>(0)

    override fun e(owner: s1.g_2, observer: s1.o_2<in T>) {
        val pendingObserver = PendingObserver(observer)
        pendingObservers.add(pendingObserver)
        super.e(owner, pendingObserver)
    }

    override fun i(observer: s1.o_2<in T>) {
        var pendingObserver = observer
        // The observer may be the wrapper itself or the original it wraps, so both cases are
        // removed.
        if (pendingObservers.remove(pendingObserver)) {
            super.i(pendingObserver)
            return
        }
        val it = pendingObservers.iterator()
        while (it.hasNext()) {
            val wrapper = it.next()
            if (wrapper.observer == pendingObserver) {
                it.remove()
                pendingObserver = wrapper
                super.i(pendingObserver)
                break
            }
        }
    }

    override fun k(value: T) {
        // Marks every wrapper before the value is dispatched, so each wrapper passes on this one
        // value.
        for (wrapper in pendingObservers) {
            wrapper.pending = true
        }

        super.k(value)
    }

    private class PendingObserver<T>(val observer: s1.o_2<in T>) :
        s1.o_2<T> {

        var pending: Boolean = false

        /**
         * Drops repeat deliveries, for example a redelivery when the owner becomes active again,
         * until k is called next.
         */
        override fun i(value: T) {
            if (pending) {
                pending = false
                observer.i(value)
            }
        }
    }
}
