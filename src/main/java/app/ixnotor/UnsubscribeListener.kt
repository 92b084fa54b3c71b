/*
 * Asks the user to confirm unsubscribing from a tapped item with an alert titled by that item; Yes
 * passes the fragment and item to DialogClickListener with action code 1, while No goes to a
 * shared dismiss listener, so onItemClick itself only shows the dialog.
 */
package app.ixnotor

import androidx.appcompat.app.AlertDialog
import app.common.DialogClickListener
import app.preferences.PreferenceAdapter
import com.evsanor.camdennews.android.R
import app.preferences.model.PreferenceItem

class UnsubscribeListener(
    private val ixnoTorFragment: IxnoTorFragment
) : PreferenceAdapter.OnPreferenceClickListener {
    override fun onItemClick(subscription: PreferenceItem) {
        AlertDialog.Builder(ixnoTorFragment.requireActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert).run {
            setTitle(subscription.title)
            setMessage(R.string.btn_unsubscribe)
            setPositiveButton(
                R.string.btn_yes,
                DialogClickListener(ixnoTorFragment,subscription, 1)
            )
            setNegativeButton(R.string.btn_no, DismissOnClickListener.INSTANCE)
            show()
        }
    }
}
