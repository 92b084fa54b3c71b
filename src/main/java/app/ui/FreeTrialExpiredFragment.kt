/*
 * Shows a full-screen card for either an expired free trial or complimentary access, depending on
 * the IS_FREE_TRIAL_EXPIRED argument, which defaults to true. onAttach logs which of the two
 * variants was shown. onCreateView builds the card through CardBuilder: an image, a title, a
 * caption and a primary button handled by NavigationClickHandler. The expired variant also gets a
 * secondary button that acts as back. For complimentary access, the title and caption tiles are
 * then rewritten with the number of days left. Back presses finish the fragment with code 0 and
 * count as handled.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.di4.AppContainer
import app.ui.overlay.CardBuilder
import app.ads2.DeviceTypes
import com.evsanor.camdennews.android.R
import app.base.BaseFragment
import account.ui.NavigationClickHandler

class FreeTrialExpiredFragment : BaseFragment {

    var listener: FreeTrialListener? = null

    companion object {
        const val DEFAULT_CODE = 0
    }

    open interface FreeTrialListener
    {
        fun onSignInClicked()
        fun onKeepReading()
        fun onDismissed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (isFreeTrialExpired()) {
            activity?.let {
                AppContainer.current.crashReporter.logFreeTrialExpiredShown(it)
            }
        } else {
            activity?.let {
                AppContainer.current.crashReporter.logComplimentaryAccessShown(it)
            }
        }
    }

    constructor(args: Bundle?) : super(args) {

    }

    fun isFreeTrialExpired(): Boolean {
        return args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()

        val cardBuilder = CardBuilder(context)

        // The expired variant labels the primary button with the subscribe string, and
        // complimentary access labels it with the continue string.
        val title = if (isFreeTrialExpired()) {
            R.string.pressreader_7day_trial_2018_list_subscribe
        } else {
            R.string.onboarding_continue
        }

        val imageResId = R.drawable.free_trial_present

        // Paddings are given in dp and multiplied by the screen density; for example, 20 at
        // density 2.0 gives 40 px.
        cardBuilder.addImage(imageResId,
            paddingTop = (20 * DeviceTypes.density).toInt())
            .addTitle(R.string.free_trial_expired_title,
                paddingBottom = (12 * DeviceTypes.density).toInt(),
                tileId = R.id.free_trial_title)
            .addCaption(R.string.free_trial_expired_caption,
                paddingTop = (24 * DeviceTypes.density).toInt(),
                paddingSides = (50 * DeviceTypes.density).toInt(),
                tileId = R.id.free_trial_caption)
            .addButton(title,
                padding = (2 * DeviceTypes.density).toInt(),
                actionListener = NavigationClickHandler(this, 3),
                tileId = R.id.btn_yes)

        if (isFreeTrialExpired()) {
            cardBuilder.addSecondaryButton(actionListener = View.OnClickListener { activity?.onBackPressed() },
                tileId = R.id.btn_no)
        }

        return cardBuilder.root.apply {
            gravity = Gravity.CENTER_VERTICAL
            background = ColorDrawable(ContextCompat.getColor(context, R.color.colorSecondary))
            if (!isFreeTrialExpired()) {
                // A missing DAYS_LEFT_ON_FREE_TRIAL reads as 0, and the value fills the format
                // argument of both strings.
                val diffDays = args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0)
                // The !! relies on addTitle and addCaption having set these tile ids on the card
                // views above.
                findViewById<TextView>(R.id.free_trial_title)!!.text = context.resources.getString(R.string.free_trial_complimentary_access_title, diffDays)
                findViewById<TextView>(R.id.free_trial_caption)!!.text = context.resources.getString(R.string.free_trial_complimentary_access_caption, diffDays)
            }
        }.also {
            it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
    }

    override fun handleBack(): Boolean {
        finish(0, null)
        return true
    }

}
