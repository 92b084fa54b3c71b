package com.evsanor.pressreader.android.core.catalog

import com.evsanor.pressreader.android.core.Service

/**
 * Makes the default catalog filter of a service.
 */
object FilterFactory {
    @JvmStatic
    fun create(service: Service?): NewspaperFilter {
        val filter = NewspaperFilterFactory.createDefault()
        filter.setService(service)
        return filter
    }
}
