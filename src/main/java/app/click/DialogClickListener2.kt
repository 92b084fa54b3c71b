/*
 * Dialog button handler whose kind picks the action. Kind 0 cancels the dialog, finishes the
 * NewspaperView and posts ItemSelected with its current item. Any other kind dismisses the dialog
 * and starts the billing client with the PublicationsListFragment's router fragment.
 */
package app.click

import android.content.DialogInterface
import app.bus.EventBus
import app.di4.AppContainer
import app.events.ItemSelected
import app.localstore.PublicationsListFragment
import com.evsanor.pressreader.android.NewspaperView

class DialogClickListener2(val target: Any?, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                val c = target as NewspaperView
                di.cancel()
                c.finish()
                // currentItem is read after finish(), so the posted event carries the item the
                // view held when it closed.
                EventBus.instance.post(ItemSelected(c.currentItem))
            } else -> {
                val c = target as PublicationsListFragment
                di.dismiss()
                AppContainer.current().billingClient.start(c.routerFragment)
            }
        }
    }
}
