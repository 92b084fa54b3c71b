package events

import android.view.View
import app.publications.hub.PublicationsEvent
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/** Asks to open the [filter] carried by a top-level filter button, anchored at [anchor]. */
class FilterEvent(val filter: NewspaperFilter?, val anchor: View) : PublicationsEvent()
