/*
 * Click handler for a confirm dialog on the account screen. It closes the dialog, shows a progress
 * dialog, and runs the service restart task on an I/O thread, observing the outcome on the main
 * thread.
 */
package app.service

import app.account5.AccountFragment

import android.app.ProgressDialog
import android.content.DialogInterface
import app.di4.AppContainer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer
import app.click.BaseReaderActivity as BaseActivity
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service

class ConfirmDialogClickListener(
    private val fragment: AccountFragment,
    private val activity: BaseActivity,
    private val service: Service
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val isFinishing = fragment.isFinishing()
        // Nothing happens once the screen is finishing, so no progress dialog is shown over a
        // closing screen.
        if (!isFinishing) {
            dialog.dismiss()

            val progressDialog = ProgressDialog.show(
                activity,
                "",
                AppContainer.current().context.getText(R.string.dlg_processing)
            )

            // On error only the progress dialog closes. On success DismissAndRefreshTask closes it
            // and refreshes the child router.
            val disposable = CallbackCompletableObserver(
                Consumer<Throwable> { progressDialog.dismiss() },
                DismissAndRefreshTask(fragment, progressDialog)
            )
            CompletableFromAction(ServiceRestartTask(service))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposable)
            // Kept in the screen's view disposables so the work can be disposed along with the
            // view.
            fragment.viewDisposables.add(disposable)
        }
    }

}
