package com.evsanor.pressreader.android.oem.channels

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.oem.channels.model.ChannelsItemView

/**
 * The channel picker: the catalogue's titles, those of "CHANNEL_CIDS" ticked. OK posts the ones ticked (their cids,
 * in the catalogue's order) to the router below as a "channels" result under "CHANNEL_CIDS".
 */
class ChannelsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val channels = AppContainer.current().catalogRepository().getNewspapers(NewspaperFilters.createDefault())
            .map { ChannelsItemView.NewspaperItem(it) }
        val ticked = arguments?.getStringArrayList("CHANNEL_CIDS").orEmpty().toMutableSet()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.channels_title)
            .setMultiChoiceItems(
                channels.map { it.value.title }.toTypedArray(),
                channels.map { it.getKey() in ticked }.toBooleanArray()
            ) { _, which, checked ->
                if (checked) ticked += channels[which].getKey() else ticked -= channels[which].getKey()
            }
            .setPositiveButton(R.string.btn_ok) { _, _ ->
                val cids = channels.map { it.getKey() }.filter { it in ticked }
                routerFragment()?.setFragmentResult("channels", bundleOf("CHANNEL_CIDS" to ArrayList(cids)))
            }
            .setNegativeButton(R.string.btn_cancel, null)
            .create()
    }

    /** The nearest router above this dialog, which takes the channels ticked as its result. */
    private fun routerFragment(): RouterFragment? {
        var parent = parentFragment
        while (parent != null && parent !is RouterFragment) parent = parent.parentFragment
        return parent as RouterFragment?
    }
}
