package app.publications.filter

import android.view.View
import app.publications.hub.PublicationsEvent
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Asks the publications screen to open the book categories picker for the current filter, anchored at the clicked view.
 */
class BookCategoriesFilterRequest(val filter: NewspaperFilter, val bookCategories: List<*>, val anchor: View) : PublicationsEvent()
