/*
 * Routes a click by kind: kind 0 tells the SplashFragment2 listener that sign-in was clicked,
 * while any other kind presses back on the PageSliderView's activity.
 */
package app.ui

import android.view.View
import app.navigation.ActivityUtils
import com.evsanor.pressreader.android.pageslider.PageSliderView

class NavClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

  override fun onClick(v: View) {
    when (kind) {
      0 -> {
        val frag = target as SplashFragment2
        frag.listener?.onSignInClicked()
      }
      else -> {
        val view = target as PageSliderView
        ActivityUtils.getActivity(view.context).onBackPressed()
      }
    }
  }
}
