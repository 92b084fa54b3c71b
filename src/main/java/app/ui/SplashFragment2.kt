/*
 * Shows the splash screen with a logo, a caption and buttons for sign-in and try-for-free, and
 * forwards button clicks and fragment results to an optional SplashListener. The app configuration
 * decides whether the logo is a Lottie animation or a static image, and it is read once when the
 * fragment is constructed. The animation is started or resumed on attach, on resume and when view
 * state is restored, and it is paused on pause. showSigningInState swaps the buttons for a
 * progress bar; restoreButtons brings them back and respects the configuration flag that disables
 * the free trial.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ads2.DeviceTypes
import app.base.BaseFragment
import app.base.FragmentResultHandler
import app.di4.AppContainer
import com.airbnb.lottie.LottieAnimationView
import com.evsanor.camdennews.android.R

open class SplashFragment2() : BaseFragment(), FragmentResultHandler
{
    val tracker = AppContainer.current.appConfiguration
    val lottieEnabled = tracker.appearance.animatedLogo

    var listener: SplashListener? = null

    interface SplashListener
    {
        fun onSignInClicked()
        fun onTryForFreeClicked()
        fun onFragmentResult(fragment: BaseFragment, requestCode: Int, data: Intent?): Boolean
        fun onContinue()
        fun onClose()
    }

    companion object
    {

    }

    fun updateLogoAnimation()
    {
        // With a static logo there is no animation to drive.
        if (!lottieEnabled) return

        // On attach the view has not been created yet, so this lookup finds nothing and the call
        // does nothing; the later calls from resume and state restore start the animation.
        view?.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)?.let {
            // Not started yet: play from the beginning, otherwise resume where it stopped
            if (it.progress == 0f)
            {
                if (lottieEnabled) view?.let { root ->
                    root.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)!!.addAnimatorListener(EmptyAnimatorListener())
                    root.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)!!.playAnimation()
                }
            }
            else if (it.isAnimating.not())
            {
                it.resumeAnimation()
            }
        }
    }

    open fun showSigningInState()
    {
        view?.let {
            // Without a layout transition on the center logo, the buttons become INVISIBLE and
            // keep their space, and the powered-by image is removed. With a transition, the
            // buttons become GONE and the powered-by image is shown.
            val hideCaption = it.findViewById<RelativeLayout>(R.id.center_logo)!!.layoutTransition == null
            it.findViewById<View>(R.id.caption)!!.visibility = View.INVISIBLE
            it.findViewById<View>(R.id.splash_sign_in)!!.visibility = if (hideCaption) View.INVISIBLE else View.GONE
            it.findViewById<View>(R.id.splash_try_for_free)!!.visibility = if (hideCaption) View.INVISIBLE else View.GONE
            it.findViewById<View>(R.id.progressBar)!!.visibility = View.VISIBLE
            it.findViewById<View>(R.id.powered_by_pressreader)!!.visibility = if (hideCaption) View.GONE else View.VISIBLE
        }
    }

    open fun restoreButtons()
    {
        view?.let {
            it.findViewById<View>(R.id.caption)!!.visibility = View.VISIBLE
            it.findViewById<View>(R.id.splash_sign_in)!!.visibility = View.VISIBLE
            // The try-for-free button stays removed when the account configuration disables the
            // free trial.
            it.findViewById<View>(R.id.splash_try_for_free)!!.visibility = if (tracker.account.freeTrialDisabled) View.GONE else View.VISIBLE
            it.findViewById<View>(R.id.progressBar)!!.visibility = View.GONE
            it.findViewById<View>(R.id.powered_by_pressreader)!!.visibility = View.GONE

            (it.findViewById<View>(R.id.buttons_view) as ViewGroup).layoutTransition?.addTransitionListener(ClearLayoutTransitionListener(it.findViewById<View>(R.id.buttons_view) as ViewGroup))
            (it.findViewById<View>(R.id.center_logo) as ViewGroup).layoutTransition?.addTransitionListener(ClearLayoutTransitionListener(it.findViewById<View>(R.id.center_logo) as ViewGroup))
        }
    }

    final override fun onAttach(context: Context)
    {
        super.onAttach(context)
        activity?.let {
            AppContainer.current.crashReporter.logSplashShown(it)
        }
        updateLogoAnimation()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        return inflater.inflate(R.layout.fragment_splash, container, false).also { view ->
            view.findViewById<View>(R.id.logo1)!!.visibility = if (lottieEnabled) View.GONE else View.VISIBLE
            view.findViewById<View>(R.id.logo_lottie_overlay)!!.visibility = if (lottieEnabled) View.VISIBLE else View.GONE

            // On tablets the powered-by image is scaled to 90 percent on both axes.
            if (DeviceTypes.isTablet())
            {
                view.findViewById<ImageView>(R.id.powered_by_pressreader)!!.let {
                    it.scaleX = 0.9f
                    it.scaleY = 0.9f
                }
            }
            view.findViewById<View>(R.id.splash_try_for_free)!!.setOnClickListener {
                v -> listener?.onTryForFreeClicked()
            }
            view.findViewById<View>(R.id.splash_sign_in)!!.setOnClickListener {
                v -> listener?.onSignInClicked()
            }

            // An empty splash string leaves the caption text from the layout in place.
            resources.getString(R.string.onboarding_splash_text).let {
                if (it.isNotEmpty()) {
                    view.findViewById<TextView>(R.id.caption)?.text = it
                }
            }
        }
    }

    final override fun onPause()
    {
        super.onPause()

        view?.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)?.let {
            it.pauseAnimation()
        }
    }

    final override fun onResume()
    {
        super.onResume()
        updateLogoAnimation()
    }

    final override fun onViewStateRestored(savedInstanceState: Bundle?)
    {
        updateLogoAnimation()
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onFragmentResult(fragment: BaseFragment, requestCode: Int, data: Intent?): Boolean
    {
        // Without a listener the result counts as not handled.
        return listener?.onFragmentResult(fragment, requestCode, data) ?: false
    }

}
