/*
 * Handles a click in a dialog shown by one of two fragments, chosen by type. For type 0 it closes
 * the dialog and makes the details view model reload. Otherwise it selects the tapped option and
 * refreshes the shown description.
 */
package app.localstore

import android.content.DialogInterface

import app.base.BaseFragment
import settings.SettingsFragment
import app.settings.databinding.FragmentSettingsBinding

internal class DialogClickListener(
        private val fragment: BaseFragment,
        private val type: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // type 0 belongs to the publication details screen, any other type to the settings option picker
        when (type) {
            0 -> {
                val detailsFragment = fragment as PublicationDetailsFragment
                dialog.dismiss()
                detailsFragment.viewModel.reload(true)
            }
            else -> {
                val settingsFragment = fragment as SettingsFragment
                // which is the index DialogInterface gives for the tapped item; select runs first
                // so that getDescription reads the new choice.
                settingsFragment.viewModel.options.select(which)
                (settingsFragment.binding as FragmentSettingsBinding).layout.selectedOption.setDescription(
                        settingsFragment.getString(settingsFragment.viewModel.getDescription())
                )
                dialog.dismiss()
            }
        }
    }
}
