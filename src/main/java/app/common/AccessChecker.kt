/*
 * Decides whether an issue may be opened, and calls onPermissionGranted when it may.
 * checkAccessPermission checks the item's expiration. When the date has passed and a network is
 * available, it renews the license on an IO thread behind a progress dialog. Then it either grants
 * at once or has an account manager reload issues, with the grant wired to onLoaded. isExpired
 * adds isClockTampered, which compares the clock with the latest time saveLastTime stored in the
 * "lasttime" preferences. Until saveLastTime has stored a time, that clock check cannot report a
 * change.
 */
package app.common

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.analytics.InvokeCallback
import app.click.BaseReaderActivity
import app.di4.AppContainer
import app.library.LibraryItem
import app.progress.ProgressDialog2
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import timber.log.Timber
import io.reactivex.internal.observers.BiConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleDoOnError
import io.reactivex.internal.operators.single.SingleFromCallable

object AccessChecker {
    /**
     * Only a LibraryItem is checked; for any other Newspaper nothing runs and onPermissionGranted
     * is never called. When the app configuration turns expiration checks off, access is granted
     * at once.
     */
    @JvmStatic
    fun checkAccessPermission(
            activity: Activity,
            disposables: CompositeDisposable?,
            newspaper: Newspaper,
            onPermissionGranted: () -> Unit
    ) {
        (newspaper as? LibraryItem)?.let { libraryItem ->
            if (AppContainer.current.appConfiguration.access.checkExpiration && isExpired(libraryItem, activity)) {
                // When the item is expired and online, a renewal is tried; when offline, only a
                // dialog is shown and access is not granted.
                if (NetworkUtils.isConnected()) {
                    // RenewLicenseTask runs on the IO scheduler and its result arrives on the main
                    // thread, with ProgressDialog2 applied through compose around the call.
                    val single = SingleFromCallable(RenewLicenseTask(libraryItem))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(ProgressDialog2<LibraryItem>(activity))
                    // SingleDoOnError also hands any renewal error to a ThrowableConsumer built
                    // with AccessErrorLogger before it reaches the observer below.
                    val loggedSingle = SingleDoOnError(single, ThrowableConsumer(AccessErrorLogger, 0))
                    val observer = BiConsumerSingleObserver(UserInfoCallback { updatedLibraryItem: LibraryItem?, error: Throwable? ->
                        updatedLibraryItem?.let {
                            // A renewed item can still be expired, either by date or by the clock
                            // check; then issues are reloaded through the account manager instead
                            // of granting directly.
                            if (isExpired(it, activity)) {
                                // The activity must be a BaseReaderActivity here, or the cast
                                // throws; every field, including onLoaded, is set before
                                // loadIssues is called.
                                AppContainer.current.createAccountManager(activity as BaseReaderActivity).apply {
                                    this.issueCid = newspaper.cid
                                    this.issueDate = newspaper.issueDate
                                    this.service = AppContainer.current.serviceManager.getService(it.serviceName)
                                    this.onLoaded = InvokeCallback(onPermissionGranted)
                                    this.loadIssues()
                                }
                            } else {
                                onPermissionGranted()
                            }
                        }

                        error?.let { throwable ->
                            Timber.tag("checkAccessPermission")
                            Timber.e(throwable)
                            // Only a ResponseException with a non-empty message is shown to the
                            // user; any other error is only logged.
                            if (throwable is ResponseException) {
                                if (!throwable.message.isNullOrEmpty()) {
                                    AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                                            .apply {
                                                setMessage(throwable.message)
                                                this.setPositiveButton(R.string.btn_ok, CloseOnClickListener.INSTANCE)
                                                show()
                                            }
                                }
                            }
                        }
                    })
                    loggedSingle.subscribe(observer)
                    // Adding the observer lets the caller dispose the pending renewal; with null
                    // disposables it is not tracked.
                    disposables?.add(observer)
                } else {
                    AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                            .apply {
                                this.setTitle(R.string.read_expired_offline)
                                this.setPositiveButton(R.string.btn_ok, DismissOnClickListener.INSTANCE)
                                show()
                            }
                }
            } else {
                onPermissionGranted()
            }
        }
    }

    @JvmStatic
    fun isClockTampered(context: Context): Boolean {
        // With nothing stored the default is the current time, so the result is false; a stored
        // 1000 with the clock now at 900 gives true.
        val lastTime = context.getSharedPreferences("lasttime", Context.MODE_PRIVATE).getLong("_", System.currentTimeMillis())
        return lastTime > System.currentTimeMillis()
    }

    @JvmStatic
    fun saveLastTime(context: Context) {
        context.getSharedPreferences("lasttime", Context.MODE_PRIVATE).edit().apply {
            val lastTime = context.getSharedPreferences("lasttime", Context.MODE_PRIVATE).getLong("_", System.currentTimeMillis())
            // Keeps the larger of the stored and current times, so the value never moves
            // backwards: stored 1000 and now 900 leaves 1000, and isClockTampered reports true
            // until the clock passes 1000.
            putLong("_", lastTime.coerceAtLeast(System.currentTimeMillis()))
            apply()
        }
    }

    fun isExpired(libraryItem: LibraryItem, context: Context): Boolean {
        // A null expiration date counts as not expired, but the clock check can still make the
        // item expired.
        val expired = libraryItem.expirationDate?.before(Calendar.getInstance().time) ?: false
        return expired || isClockTampered(context)
    }
}
