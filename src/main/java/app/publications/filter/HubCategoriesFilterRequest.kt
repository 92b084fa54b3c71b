package app.publications.filter

import android.view.View
import app.publications.hub.PublicationsEvent
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Asks the hub to open its categories picker for the current filter, anchored at the clicked view.
 */
class HubCategoriesFilterRequest(val filter: NewspaperFilter, val categories: List<HubItem>, val anchor: View) : PublicationsEvent()
