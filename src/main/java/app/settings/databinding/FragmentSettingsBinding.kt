/*
 * Holds the views of the settings layout, each looked up by id once, so callers read fields
 * instead of searching the tree again. inflate builds the layout, attaches it to the parent if
 * asked, and passes its root to bind. bind looks up the auto-sync switch and the settings_ixnotor
 * view, and hands the view with id layout to SettingsOptions.bind for the options part. Every
 * lookup ends in !!, so a missing id throws NullPointerException when binding, not later when the
 * view is used.
 */
package app.settings.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.settings.OptionView
import binding.ViewRootBinding
import com.evsanor.camdennews.android.R

/**
 * The views of the settings layout (pr_settings), with its options part (settings_options) as
 * [layout].
 */
class FragmentSettingsBinding(
    private val rootView: View,
    @JvmField val settingsAutoSync: SwitchCompat,
    @JvmField val settingsIxnotor: View,
    @JvmField val layout: SettingsOptions
) : ViewRootBinding {

    /**
     * The view given to the constructor, which is the root of the inflated layout when built
     * through inflate.
     */
    override fun getRoot(): View = rootView

    /** The views of settings_options: the picked option, the preference list and the entries. */
    class SettingsOptions(
        @JvmField val root: View,
        @JvmField val selectedOption: OptionView,
        @JvmField val settingsList: RecyclerView,
        @JvmField val settingsAccount: TextView,
        @JvmField val settingsAbout: TextView,
        @JvmField val settingsCustomerService: TextView,
        @JvmField val settingsContactUs: TextView,
        @JvmField val settingsFeedback: TextView,
        @JvmField val settingsTerms: TextView,
        @JvmField val settingsPrivacy: TextView
    ) {
        companion object {
            /**
             * Looks up the options views only inside root, the view with id layout, not in the
             * whole screen.
             */
            @JvmStatic
            fun bind(root: View): SettingsOptions = SettingsOptions(
                root,
                root.findViewById(R.id.selected_option)!!,
                root.findViewById(R.id.settings_list)!!,
                root.findViewById(R.id.settings_account)!!,
                root.findViewById(R.id.settings_about)!!,
                root.findViewById(R.id.settings_customer_service)!!,
                root.findViewById(R.id.settings_contact_us)!!,
                root.findViewById(R.id.settings_feedback)!!,
                root.findViewById(R.id.settings_terms)!!,
                root.findViewById(R.id.settings_privacy)!!
            )
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSettingsBinding {
            // Inflating with attachToParent false returns the layout's own root rather than the
            // parent, which bind needs; the view is attached by hand just below.
            val root = inflater.inflate(R.layout.pr_settings, parent, false)
            if (attachToParent) {
                // With a null parent nothing is attached, even when attachToParent is true.
                parent?.addView(root)
            }
            return bind(root)
        }

        /**
         * Searches root and all of its descendants, so the ids may sit at any depth of the layout.
         */
        @JvmStatic
        fun bind(root: View): FragmentSettingsBinding = FragmentSettingsBinding(
            root,
            root.findViewById(R.id.settings_auto_sync)!!,
            root.findViewById(R.id.settings_ixnotor)!!,
            SettingsOptions.bind(root.findViewById(R.id.layout)!!)
        )
    }
}
