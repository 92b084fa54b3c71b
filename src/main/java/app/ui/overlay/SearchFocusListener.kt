package app.ui.overlay

import android.view.View
import com.evsanor.pressreader.android.view.SearchView

/**
 * Every focus change refreshes the search view's state, and only a loss of focus notifies the
 * listener.
 */
class SearchFocusListener(private val searchView: SearchView) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        searchView.refreshState()
        if (!hasFocus) searchView.listener?.onFocusLost()
    }
}
