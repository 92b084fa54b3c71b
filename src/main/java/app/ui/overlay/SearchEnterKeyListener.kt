/*
 * Handles only the Enter key: its release submits the search and notifies any listener, while its
 * key-down, like every other key, returns false.
 */
package app.ui.overlay

import android.view.KeyEvent
import android.view.View
import com.evsanor.pressreader.android.view.SearchView

class SearchEnterKeyListener(private val searchView: SearchView) : View.OnKeyListener {

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false
        return if (event.action == KeyEvent.ACTION_UP) {
            searchView.submit()
            searchView.listener?.onSearch()
            true
        } else {
            false
        }
    }
}
