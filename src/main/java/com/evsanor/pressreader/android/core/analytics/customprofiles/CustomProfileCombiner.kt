package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Function

/**
 * Combines the results of requests run in batches (zip) into one list, in batch order. [target] is
 * the feed the batches were made for; [kind] 1 joins lists of articles.
 */
class CustomProfileCombiner(private val target: Any, private val kind: Int) : Function<Array<Any?>, List<Any?>> {
    override fun apply(results: Array<Any?>): List<Any?> {
        val combined = ArrayList<Any?>()
        for (result in results) {
            when (result) {
                is Collection<*> -> combined.addAll(result)
                null -> {}
                else -> combined.add(result)
            }
        }
        return combined
    }
}
