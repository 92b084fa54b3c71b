/*
 * Handles the confirm click for deleting the current account. After closing the dialog and showing
 * progress, it calls delete on a request to the current-account endpoint, then runs the service
 * start task, both off the main thread. The progress dialog is also stored on the screen. Success
 * goes to DialogDismissRunnable's account branch, which closes the dialog and refreshes the child
 * router.
 */
package app.service

import app.account5.AccountFragment

import android.app.ProgressDialog
import android.content.DialogInterface
import app.di4.AppContainer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer
import app.click.BaseReaderActivity as BaseActivity
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest

class DeleteAccountClickListener(
    private val fragment: AccountFragment,
    private val activity: BaseActivity,
    private val service: Service
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val isFinishing = fragment.isFinishing()
        if (!isFinishing) {
            dialog.dismiss()

            val progressDialog = ProgressDialog.show(
                activity, "", AppContainer.current().context.getText(
                    R.string.dlg_processing
                )
            )
            // Closed with the screen's view too: the service's change may close the screen first.
            fragment.progressDialog = progressDialog

            // Action id 0 selects the account branch of DialogDismissRunnable. An error only
            // closes the progress dialog.
            val disposable = CallbackCompletableObserver(
                Consumer<Throwable> { progressDialog.dismiss() },
                DialogDismissRunnable(fragment, progressDialog, 0)
            )
            // The start task runs only after the delete request succeeds. If the delete fails, the
            // chain stops and the error consumer runs instead.
            CompletableAndThenCompletable(
                CompletableFromSingle(
                    RestRequest(
                        service,
                        "v1/accounts/current"
                    ).delete()
                ),
                CompletableFromAction(ServiceStartTask(service))
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposable)
            // Added to the view disposables so the chain is bound to the view's lifetime.
            fragment.viewDisposables.add(disposable)
        }
    }

}
