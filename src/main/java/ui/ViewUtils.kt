package ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Small view helpers shared by the screens.
 */
object ViewUtils {

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    /**
     * Hides the view but keeps its space in the layout.
     */
    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    /**
     * Hides the view and gives its space to the others.
     */
    @JvmStatic
    fun collapse(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun inflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Runs the action with the view once it is laid out: now when it already is, else after its
     * next layout pass.
     */
    @JvmStatic
    fun afterLayout(view: View, action: (View) -> Unit) {
        if (view.isLaidOut && view.width > 0 && view.height > 0) {
            action(view)
            return
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                action(view)
            }
        })
    }
}
