/*
 * A click resets the search view with true, empties its edit text, and only then runs the supplied
 * callback, so the callback sees a cleared field.
 */
package app.ui.overlay

import android.view.View
import com.evsanor.pressreader.android.view.SearchView

class SearchClearClickListener(private val searchView: SearchView, private val clickListener: () -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        searchView.reset(true)
        val search = searchView.searchEditText
        search.setText("")
        clickListener()
    }
}
