package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Function

/**
 * Turns a failed list request into an empty list, so the other results are still shown.
 */
class CustomProfileMapper private constructor() : Function<Throwable, List<Any?>> {
    override fun apply(error: Throwable): List<Any?> = emptyList()

    companion object {
        @JvmField
        val INSTANCE = CustomProfileMapper()
    }
}
