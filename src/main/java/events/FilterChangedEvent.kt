package events

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Posted on the event bus when the user picked another catalog filter.
 */
class FilterChangedEvent(val filter: NewspaperFilter)
