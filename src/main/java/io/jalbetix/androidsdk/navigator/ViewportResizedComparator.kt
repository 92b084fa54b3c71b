/*
 * Compares handlers by the priority the region's map holds for each one, and a null priority sorts
 * ahead of any number.
 */
package io.jalbetix.androidsdk.navigator

import java.util.Comparator
import eventbus.EventRegion

public class ViewportResizedComparator<T>(public val region: EventRegion, public val priority: Int?, public val sub: Function1<*, *>, public val ls: List<*>):Comparator<T> {
    override public fun compare(a: T, b: T): Int {
        val aHandler: Function1<*, *> = a as Function1<*, *>
        // getOrPut writes the constructor priority into the map for an unmapped handler, so
        // running this comparator can change the map's contents.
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
