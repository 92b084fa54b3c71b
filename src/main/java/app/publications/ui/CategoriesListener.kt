/*
 * Passes a clicked category and its possibly null filter straight to the owning
 * HubSectionsAdapter's listener; without a listener the click is ignored.
 */
package app.publications.ui

import app.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.CategoriesView

class CategoriesListener(private val owner: HubSectionsAdapter): CategoriesView.Listener {

    override fun onCategoryClicked(category: Category, filter: NewspaperFilter?) {
        owner.listener?.onCategorySelected(category, filter)
    }

}
