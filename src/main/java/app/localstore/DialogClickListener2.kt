/*
 * Handles dialog button taps in one of two ways, fixed by the type code given at construction.
 * Type 0 closes the dialog and confirms on a publications hub owner; any other type records the
 * tapped option on an option picker owner and refreshes its description.
 */
package app.localstore

import android.content.DialogInterface
import app.base.BaseFragment
import app.databinding.OptionPickerBinding
import app.settings.OptionPickerFragment

internal class DialogClickListener2(
    owner: BaseFragment,
    type: Int
) : DialogInterface.OnClickListener {
    val owner: BaseFragment
    private val type: Int
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                // The cast throws if the owner is not a PublicationsHubFragment, so type 0 must be
                // paired with that owner.
                val fragment = owner as PublicationsHubFragment
                dialog.dismiss()
                fragment.onDialogConfirmed()
            }
            else -> {
                val fragment: OptionPickerFragment = owner as OptionPickerFragment
                // which is the tapped item's index; selecting it before reading description()
                // makes the info panel show the new option's text.
                fragment.optionsViewModel().selector.select(which)

                val extraInfoView = fragment.binding<OptionPickerBinding>().infoPanel.extraInfoView
                extraInfoView.setDescription(fragment.optionsViewModel().selector.description())
                dialog.dismiss()
            }
        }
    }

    init {
        this.owner = owner
        this.type = type
    }
}
