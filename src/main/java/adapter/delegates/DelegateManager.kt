package adapter.delegates

import android.util.SparseArray

class DelegateManager<T> {
    //Sparse array (more memory efficient Map) to put keys as indexes and delegates as values
    val delegates = SparseArray<AdapterDelegate<T>>()

    fun addDelegate(delegate: AdapterDelegate<T>): DelegateManager<T> {
        // View types start at 1 and follow insertion order, so the first delegate gets 1, the
        // second 2.
        val viewType = delegates.size() + 1
        delegates.put(viewType, delegate)
        return this
    }
}
