/*
 * Shows the confirmation screen after a premium purchase, an issue subscription or a single issue,
 * chosen by an integer type in the fragment arguments. onCreate must set the view-model factory
 * before viewModel is first read, since the lazy viewModels delegate uses it. bindViews then
 * copies the arguments into the view model, fills the text and image for the chosen type and wires
 * the buttons. The main button either closes the screen or, in the open-title state, opens the
 * issue through downloadIssue.
 */
package payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.click.BaseReaderActivity
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import app.remote.AppComponentHolder
import common.CoverTypes
import cover.IssueCoverLoader
import databinding.PremiumConfirmationBinding
import app.di4.AppComponentImpl
import app.ads2.DeviceTypes
import extensions.getIssueSchedule
import fragment.BaseBindingFragment
import app.ixdarix.NewspaperOpenHelper

class PremiumConfirmationFragment : BaseBindingFragment<PremiumConfirmationBinding>() {

    lateinit var viewModelProvider: ViewModelProvider.Factory
    val viewModel by viewModels<PremiumConfirmationViewModel> { viewModelProvider }

    companion object {
        const val PREMIUM_CONFIRMATION_FRAGMENT_TYPE_KEY = "PremiumConfirmationFragmentType"

        /**
         * Values stored under PREMIUM_CONFIRMATION_FRAGMENT_TYPE_KEY and matched in bindViews.
         */
        const val PREMIUM = 0
        const val ISSUE_SUBSCRIPTION = 1
        const val ISSUE = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModelProvider is assigned only when an app component exists; otherwise reading
        // viewModel throws because the lateinit factory is unset.
        AppComponentHolder.component?.let { appComponent ->
            viewModelProvider = (appComponent as AppComponentImpl).viewModelFactoryProvider.get()
        }
    }

    override fun inflater(): (LayoutInflater, ViewGroup?, Boolean) -> PremiumConfirmationBinding =
            PremiumConfirmationBinding::inflate

    override fun PremiumConfirmationBinding.bindViews() {
        val newspaperInfo = arguments?.getParcelable<NewspaperInfo>("NEWSPAPER_INFO")
        val scheduleKey = arguments?.getIssueSchedule("ISSUE_SCHEDULE_KEY")
        // Missing arguments default to skipping the download and to showing no cancellation
        // warning.
        val shouldSkipDownloading = arguments?.getBoolean("SKIP_DOWNLOAD", true) ?: true
        val showCancelationWarning = arguments?.getBoolean("SHOW_CANCELATION_WARNING", false) ?: false
        viewModel.currentNewspaper = newspaperInfo
        viewModel.issueSubscriptionFrequency = scheduleKey
        viewModel.shouldSkipDownloading = shouldSkipDownloading
        viewModel.isStateWithWarning = showCancelationWarning

        // A missing type key selects PREMIUM; with no arguments bundle the value is null, no
        // branch runs and the layout keeps its defaults.
        when (arguments?.getInt(PREMIUM_CONFIRMATION_FRAGMENT_TYPE_KEY, 0)) {
            PREMIUM -> {
                binding.run {
                    ivOrder.setImageResource(R.drawable.premium_confirmation_logo)
                    ivOrder.setColorFilter(ContextCompat.getColor(requireContext(), R.color.premium_confirmation_logo_color_filter))

                    // The logo size is given in density-independent units and scaled to pixels, so
                    // density 2.0 gives 252 by 298.
                    ivOrder.layoutParams.width = (126 * DeviceTypes.density).toInt()
                    ivOrder.layoutParams.height = (149 * DeviceTypes.density).toInt()

                    tvTitle.setText(R.string.premium_confirmation_premium)
                    tvSubtitle.setText(R.string.premium_confirmation_premium_subtitle)
                    if(viewModel.isStateWithWarning){
                        tvSubtitleWarning.setText(R.string.premium_confirmation_warning)
                    }
                }
            }

            ISSUE_SUBSCRIPTION -> {
                showCover()

                binding.run {
                    tvTitle.setText(R.string.premium_confirmation_issue_subscription)
                    viewModel.issueSubscriptionFrequency?.let {
                        tvSubtitle.text = getString(
                            R.string.premium_confirmation_subscribing_subtitle_format,
                            it.toString(requireContext())
                        )
                    }
                    if(viewModel.isStateWithWarning) tvSubtitleWarning.setText(R.string.premium_confirmation_warning)
                }
            }

            ISSUE -> {
                showCover()

                binding.run {
                    tvTitle.setText(R.string.premium_confirmation_single_issue)
                }
            }

        }

        binding.apply {
            btnAction.run {
                // isContinueState is read once here and captured by the click listener, so later
                // changes to isOpenTitleState do not change the click action until bindViews runs
                // again.
                val isContinueState = !viewModel.isOpenTitleState
                setText( if(isContinueState) R.string.premium_confirmation_continue else R.string.menu_issue_open )
                // INVISIBLE rather than GONE keeps the hidden button's space in the layout.
                tvNotNowButton.visibility = if (isContinueState) View.INVISIBLE else View.VISIBLE
                // In the continue state the click closes the confirmation. Otherwise it does nothing
                // unless the host activity is a BaseReaderActivity.
                this.setOnClickListener {
                    if (isContinueState) dismiss()
                    else (activity as? BaseReaderActivity)?.let { downloadIssue(it, false) }
                }
            }
            tvNotNowButton.setOnClickListener { activity?.onBackPressed() }

        }
    }

    private fun showCover() {
        // The cover is loaded only in the open-title state, from a NewspaperInfo rebuilt from the
        // current newspaper's cid and issue date.
        if (viewModel.isOpenTitleState) {
            val currentNewspaper = viewModel.currentNewspaper
            val newspaperInfo = NewspaperInfo.fromCidAndDate(
                currentNewspaper?.cid,
                currentNewspaper?.issueDate
            )
            val coverBinding = binding
            // The width is 164 units scaled by density, such as 492 pixels at density 3.0, and it
            // selects the cover type.
            val imageWidth = (164 * DeviceTypes.density).toInt()
            IssueCoverLoader(newspaperInfo)
                .apply {
                    coverType = CoverTypes.ofWidth(imageWidth)
                    showSubCover = false
                }
                .load(coverBinding.cvImageContainer)
                .into(CoverImageTarget(coverBinding))
        }
    }

    fun downloadIssue(activity: BaseReaderActivity, deleteBeforeDownloading: Boolean) {
        // With no current newspaper nothing happens and isProcessing stays unchanged.
        val currentNewspaper = viewModel.currentNewspaper ?: return
        viewModel.isProcessing = true
        // Supplements are included only when INCLUDE_SUPPLEMENTS is true; the main button passes
        // false for deleteBeforeDownloading.
        NewspaperOpenHelper.openNewspaper(
            activity,
            currentNewspaper,
            arguments?.getBoolean("INCLUDE_SUPPLEMENTS") ?: false,
            deleteBeforeDownloading
        )
    }

    /** Closes the confirmation. */
    fun dismiss() {
        finish()
    }
}
