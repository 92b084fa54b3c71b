/*
 * Handles a dialog button click. Type 0 opens the system wireless settings from the campaign
 * fragment's activity, which must be attached. Other types pass the click to a lambda target.
 */
package app.altavex

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

class DialogWifiSettingsListener(val target: Any, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                (this.target as GiftedIssueCampaignFragment).activity!!.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
            else -> {
                (this.target as (DialogInterface?, Int) -> Unit).invoke( dialog, which )
            }
        }
    }
}
