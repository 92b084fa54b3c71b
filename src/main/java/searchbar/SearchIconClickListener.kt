package searchbar

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.evsanor.pressreader.android.flow.base.FlowFragment

/**
 * The search icon of an article-flow screen: opens the screen's search field with the keyboard.
 */
class SearchIconClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val searchView = (target as FlowFragment).searchView
        searchView.isIconified = false
        searchView.queryInput.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(searchView.queryInput, 0)
    }
}
