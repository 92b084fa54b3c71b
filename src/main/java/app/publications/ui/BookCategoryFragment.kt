package app.publications.ui

import app.base.BaseFragment
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory

/**
 * Lists the categories of the book store; a tapped category goes to the listener together with the
 * place the list was opened from.
 */
class BookCategoryFragment : BaseFragment() {

    interface Listener {
        fun onCategoryClick(category: BookCategory, origin: String?)
    }

    var listener: Listener? = null

    /** Where the list was opened from, handed on with every category click. */
    var origin: String? = null
}
