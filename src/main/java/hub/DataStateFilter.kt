package hub

import events.DataStateEvent
import io.reactivex.functions.Predicate

/** Only the data state of a service counts. */
class DataStateFilter : Predicate<DataStateEvent> {
    override fun test(event: DataStateEvent): Boolean = event.service != null

    companion object {
        @JvmField
        val INSTANCE = DataStateFilter()
    }
}
