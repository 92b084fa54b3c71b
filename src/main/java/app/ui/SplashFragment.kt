/*
 * Splash screen that switches between a state offering sign-in and try-for-free and a signing-in
 * state that shows only a progress bar. onCreateView starts with the logo drawable cleared and the
 * progress bar hidden, and it wires both buttons. showSigningInState hides the logo, caption and
 * buttons, while restoreButtons brings them back and hooks the containers' layout transitions.
 * Fragment results are passed to the listener.
 */
package app.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.base.BaseFragment
import com.evsanor.camdennews.android.R

class SplashFragment : SplashFragment2() {

  override fun onFragmentResult(fragment: BaseFragment, requestCode: Int, data: Intent?): Boolean {
    // Returns false when no listener is set.
    return listener?.onFragmentResult(fragment, requestCode, data) ?: false
  }

  override fun showSigningInState() {
    view?.let {
      // noAnim is true when the center logo container no longer has a layout transition.
      val noAnim = it.findViewById<RelativeLayout>(R.id.center_logo)!!.layoutTransition == null
      updateLogo(View.INVISIBLE)
      it.findViewById<View>(R.id.caption)!!.visibility = View.INVISIBLE
      // Without a transition the buttons become INVISIBLE and keep their space; with one they
      // become GONE and give it up.
      it.findViewById<View>(R.id.splash_sign_in)!!.visibility =
          if (noAnim) View.INVISIBLE else View.GONE
      // Reaches the same result as the line above, with the condition written the other way round.
      it.findViewById<View>(R.id.splash_try_for_free)!!.visibility =
          if (!noAnim) View.GONE else View.INVISIBLE
      it.findViewById<View>(R.id.progressBar)!!.visibility = View.VISIBLE
    }
  }

  /**
   * Every view lookup here uses !!, so the layout must contain each of these ids or the call
   * throws.
   */
  override fun restoreButtons() {
    view?.let {
      updateLogo(View.VISIBLE)
      it.findViewById<View>(R.id.caption)!!.visibility = View.VISIBLE
      it.findViewById<View>(R.id.splash_sign_in)!!.visibility = View.VISIBLE
      it.findViewById<View>(R.id.splash_try_for_free)!!.visibility = View.VISIBLE
      it.findViewById<View>(R.id.progressBar)!!.visibility = View.GONE

      // Each container gets a listener that removes its layout transition once the transition
      // ends. A container whose transition was already removed is skipped.
      var layoutTransition = (it.findViewById<View>(R.id.buttons_view) as ViewGroup).layoutTransition
      layoutTransition?.addTransitionListener(RemoveLayoutTransitionListener(it.findViewById(R.id.buttons_view)))

      layoutTransition = (it.findViewById<View>(R.id.center_logo) as ViewGroup).layoutTransition
      layoutTransition?.addTransitionListener(RemoveLayoutTransitionListener(it.findViewById(R.id.center_logo)))
    }
  }

  /**
   * Sets logo1's visibility and loads R.drawable.logo only for VISIBLE; any other value clears the
   * drawable. It does nothing when the fragment has no view or no logo1.
   */
  fun updateLogo(visibility: Int) {
    view?.findViewById<ImageView>(R.id.logo1)?.let {
      it.visibility = visibility
      if (visibility == View.VISIBLE) {
        it.setImageResource(R.drawable.logo)
      } else {
        it.setImageDrawable(null)
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.fragment_splash, container, false)

    // The logo starts with no drawable until updateLogo(View.VISIBLE) loads it.
    view.findViewById<ImageView>(R.id.logo1)!!.setImageDrawable(null)
    view.findViewById<View>(R.id.progressBar)!!.visibility = View.GONE
    val tabletPoweredBy = view.findViewById<View>(R.id.powered_by_pressreader)!!
    tabletPoweredBy.visibility = View.GONE
    // ClickHandler kind 0 forwards this click to the listener's onSignInClicked, the same call the
    // sign-in button below makes.
    view.findViewById<View>(R.id.splash_try_for_free)!!
        .setOnClickListener(ClickHandler(this, 0))
    view.findViewById<View>(R.id.splash_sign_in)!!
        .setOnClickListener { listener?.onSignInClicked() }

    return view
  }

  companion object
}
