/*
 * Ranks handlers by the priority each one has in the region's map in ascending order, where a null
 * priority comes before any number.
 */
package io.jalbetix.androidsdk.navigator

import java.util.Comparator
import eventbus.EventRegion

public class SelectionChangingComparator<T>(public val region: EventRegion, public val priority: Int?, public val sub: Function1<*, *>, public val ls: List<*>):Comparator<T> {
    override public fun compare(a: T, b: T): Int {
        val aHandler: Function1<*, *> = a as Function1<*, *>
        // When a handler is missing from the map, the constructor priority is inserted for it, so
        // comparing also changes the region's priorities.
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
