/*
 * Maps each data state event to a one-value Flowable of its online flag, so a flattening step can
 * take the flag as a stream.
 */
package hub

import events.DataStateEvent
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/** Whether the data of the service is online. */
class DataStateMapper : Function<DataStateEvent, Publisher<Boolean>> {
    override fun apply(event: DataStateEvent): Publisher<Boolean> = Flowable.just(event.online)

    companion object {
        @JvmField
        val INSTANCE = DataStateMapper()
    }
}
