/*
 * Routes a click by kind: kind 0 treats the target as a SplashFragment2 and tells its listener to
 * close, while any other kind presses back on the activity behind the PageSliderView's context.
 */
package app.ui

import android.view.View
import app.navigation.ActivityUtils
import com.evsanor.pressreader.android.pageslider.PageSliderView

class BackClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

  override fun onClick(v: View) {
    when (kind) {
      0 -> {
        val frag = target as SplashFragment2
        frag.listener?.onClose()
      }
      else -> {
        // The target must be a PageSliderView for every kind other than 0, or the cast throws.
        val view = target as PageSliderView
        ActivityUtils.getActivity(view.context).onBackPressed()
      }
    }
  }
}
