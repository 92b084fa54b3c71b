/*
 * Handles the dialog button that turns the auto-download prompt off for good. It dismisses the
 * dialog and stores true under "autodownload_prompt_dont_show", which
 * NewspaperItemHandler.bindView checks before prompting. It then opens the issue without
 * downloading anything.
 */
package app.downloads

import android.content.Context
import android.content.DialogInterface
import app.click.PrefsHelper
import app.di4.AppContainer

class DontShowAgainListener(owner: NewspaperItemHandler, context: Context, flag: Boolean) :
    DialogInterface.OnClickListener {
    private val context: Context
    private val flag: Boolean
    private val owner: NewspaperItemHandler

    init {
        this.owner = owner
        this.context = context
        this.flag = flag
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val appState = AppContainer.current().getAppState()
        PrefsHelper.putBooleanPref(
            appState.preferences, "autodownload_prompt_dont_show", true
        )
        owner.openIssue(context, flag)
    }
}
