package app.publications.filter

import android.view.View
import app.publications.hub.PublicationsEvent
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Asks the publications screen to open the regions picker for the current filter, anchored at the clicked view.
 */
class RegionsFilterRequest(val filter: NewspaperFilter, val regionsInfo: RegionsInfo, val anchor: View) : PublicationsEvent()
