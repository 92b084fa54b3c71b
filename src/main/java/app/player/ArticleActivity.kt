package app.player

import android.view.View
import app.base.BaseFragment
import com.evsanor.camdennews.android.R

/**
 * The player screen. Its controls hide themselves after a while without use: [startTimeout] (re)arms
 * the timer, and when it runs out [updateControls] hides them.
 */
open class ArticleActivity : BaseFragment() {

    private val controlsTimeout = ControlsRunnable(this)

    /** True while the player controls are shown. */
    var controlsVisible = true
        private set

    /** Shows the controls and hides them again after [delayMs] milliseconds without a new call. */
    fun startTimeout(delayMs: Int) {
        val root = view ?: return
        root.removeCallbacks(controlsTimeout)
        setControlsVisible(true)
        root.postDelayed(controlsTimeout, delayMs.toLong())
    }

    /** Called when the timeout runs out: hides the controls. */
    open fun updateControls() {
        setControlsVisible(false)
    }

    private fun setControlsVisible(visible: Boolean) {
        controlsVisible = visible
        view?.findViewById<View>(R.id.player_controls)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        view?.removeCallbacks(controlsTimeout)
        super.onDestroyView()
    }
}
