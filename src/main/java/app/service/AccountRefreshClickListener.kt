package app.service

import android.app.ProgressDialog
import android.content.DialogInterface
import app.di4.AppContainer
import app.rx.android.AppSchedulers
import app.rx.completable.ChainedObservable
import app.rx.completable.ObservableTask
import app.rx.completable.SingleWrapper
import app.rx.observers.CompletionObserver
import app.rx.schedulers.Schedulers
import app.ui.BaseActivity
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest

/**
 * Confirm handler that deletes the current account and then starts the service, all behind one
 * progress dialog.
 */
class AccountRefreshClickListener(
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

            // Action id 0 makes DialogDismissRunnable dismiss the dialog and refresh the child
            // router, the same behaviour as DismissAndRefreshTask.
            val disposable = CompletionObserver(DialogDismissRunnable(fragment, progressDialog, 0))
            // The service is started only after the delete request completes, so the order of
            // these two steps matters.
            ChainedObservable(
                SingleWrapper(
                    RestRequest(
                        service,
                        "v1/accounts/current"
                    ).delete()
                ),
                ObservableTask(ServiceStartTask(service))
            )
                .subscribeOn(Schedulers.io)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(disposable)
            // Disposed with the view so a late completion never reaches a detached fragment.
            fragment.viewDisposables.add(disposable)
        }
    }

}
