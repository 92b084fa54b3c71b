/*
 * Shows a themed list dialog of service names. The listener gets the callback and the same service
 * list, with kind 1, to turn a tap into a Service.
 */
package app.dialogs.input

import android.app.AlertDialog
import android.content.Context
import android.view.ContextThemeWrapper
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import app.common.MultiChoiceClickListener

fun showServicePicker(
    context: Context,
    allServices: List<Service>,
    callback: (Service) -> Unit
) {
    // Names keep the order of allServices, so the name at position i belongs to allServices[i]. An
    // empty list gives a dialog with no items.
    val items = allServices.map { it.getServiceName() }.toTypedArray()

    // The wrapper applies the info-dialog alert theme to the builder without changing the caller's
    // context.
    val contextThemeWrapper = ContextThemeWrapper(
        context,
        R.style.Theme_Pressreader_Info_Dialog_Alert
    )
    val builder = AlertDialog.Builder(contextThemeWrapper)
    builder.setTitle(R.string.authorization_select_service)
        .setItems(items, MultiChoiceClickListener(callback, allServices, 1))

    builder.create().show()
}
