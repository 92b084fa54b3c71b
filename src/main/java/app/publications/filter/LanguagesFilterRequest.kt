package app.publications.filter

import android.view.View
import app.publications.hub.PublicationsEvent
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Asks the publications screen to open the languages picker for the current filter, anchored at the clicked view.
 */
class LanguagesFilterRequest(val filter: NewspaperFilter, val languages: List<*>, val anchor: View) : PublicationsEvent()
