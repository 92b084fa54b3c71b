/*
 * Sorts handlers in ascending order of their priority in the region's map, and compareValues
 * places a null priority before any number.
 */
package io.jalbetix.androidsdk.navigator

import java.util.Comparator
import eventbus.EventRegion

public class ContentIsLoadingComparator<T>(public val region: EventRegion, public val priority: Int?, public val sub: Function1<*, *>, public val ls: List<*>):Comparator<T> {
    override public fun compare(a: T, b: T): Int {
        val aHandler: Function1<*, *> = a as Function1<*, *>
        // For a handler with no entry, getOrPut stores the constructor priority, so every
        // comparison can also write to the region's map.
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
