/*
 * Splash fragment that inflates the layout whose id comes from its arguments. When that layout has
 * the powered-by view, both logos and the gradient background, it shrinks the powered-by view on
 * tablets and registers an AlignVerticalListener with those three views as a pre-draw listener.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads2.DeviceTypes
import app.base.BaseFragment
import com.evsanor.camdennews.android.R

class LogoFragment : BaseFragment() {

  /**
   * Told when the splash is done; set by the activity that shows it.
   */
  var listener: SplashFragment2.SplashListener? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // The arguments must hold a layout id under ARGS_LAYOUT; getInt yields 0 when the key is
    // absent.
    val layoutId = args.getInt(ARGS_LAYOUT)
    val v = inflater.inflate(layoutId, container, false)

    val tabletPoweredByView = v.findViewById<View>(R.id.powered_by_pressreader)
    val logoView = v.findViewById<View>(R.id.logo)
    val logoView2 = v.findViewById<View>(R.id.logo2)
    val backgroundView = v.findViewById<View>(R.id.gradient_background)
    // A layout lacking any of these four views is returned as inflated, with no scaling and no
    // listener.
    if (tabletPoweredByView == null || logoView == null || logoView2 == null || backgroundView == null) {
      return v
    }

    if (DeviceTypes.isTablet()) {
      // On tablets the powered-by view is drawn at 90 percent of its size on both axes.
      tabletPoweredByView.scaleX = 0.9f
      tabletPoweredByView.scaleY = 0.9f
    }

    v.viewTreeObserver.addOnPreDrawListener(AlignVerticalListener(backgroundView, logoView, logoView2))

    return v
  }

  companion object {
    private const val ARGS_LAYOUT = "layoutId"
  }
}
