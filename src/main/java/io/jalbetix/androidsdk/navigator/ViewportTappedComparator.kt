/*
 * Sorts handlers in ascending order of the priority stored in the region, and uses the constructor
 * priority for any handler that has not been mapped yet.
 */
package io.jalbetix.androidsdk.navigator

import java.util.Comparator
import eventbus.EventRegion

public class ViewportTappedComparator<T>(public val region: EventRegion, public val priority: Int?, public val sub: Function1<*, *>, public val ls: List<*>):Comparator<T> {
    override public fun compare(a: T, b: T): Int {
        val aHandler: Function1<*, *> = a as Function1<*, *>
        // The element must be a function or the cast fails; a missing handler is stored with the
        // default priority before the two values are compared.
        val a_p: Int? = region.priorities().getOrPut(aHandler, {
            priority
        })
        val bHandler: Function1<*, *> = b as Function1<*, *>
        val b_p: Int? = region.priorities().getOrPut(bHandler, {
            priority
        })
        return compareValues(a_p, b_p)
    }

}
