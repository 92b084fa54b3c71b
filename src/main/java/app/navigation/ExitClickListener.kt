package app.navigation

import android.view.View

/**
 * Bound to the Exit tab: closes the activity the bar belongs to.
 */
object ExitClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = v?.context ?: return
        ActivityUtils.getActivity(context)?.finish()
    }
}
