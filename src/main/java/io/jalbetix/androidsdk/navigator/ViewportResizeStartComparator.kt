/*
 * Orders handlers in ascending order using the priorities stored in the region, and fills in the
 * constructor priority for any handler that has none.
 */
package io.jalbetix.androidsdk.navigator

import java.util.Comparator
import eventbus.EventRegion

public class ViewportResizeStartComparator<T>(public val region: EventRegion, public val priority: Int?, public val sub: Function1<*, *>, public val ls: List<*>):Comparator<T> {
    override public fun compare(a: T, b: T): Int {
        val aHandler: Function1<*, *> = a as Function1<*, *>
        val a_p: Int? = region.priorities().getOrPut(aHandler, {
            priority
        })
        val bHandler: Function1<*, *> = b as Function1<*, *>
        val b_p: Int? = region.priorities().getOrPut(bHandler, {
            priority
        })
        // Example: if both handlers are unmapped they both receive the same default, so the result
        // is 0 and their relative order is left to the sort.
        return compareValues(a_p, b_p)
    }

}
