/*
 * Decides how a book is opened and with which license, then shows the outcome to the user.
 * openBook subscribes to resolveOpenBook on an IO thread. That method either builds a result from
 * the stored library item, or loads book details, calls purchaseBook, loads the license and writes
 * it onto the library item through applyLicense. Results reach the main thread as OpenBookDetails,
 * and failures are logged and turned into a dialog, popup or toast by showOpenError. renewLicense
 * and createLicenseWithMessage form a separate path that refreshes a library item's license and
 * keeps an optional server message with it.
 */
package app.ixdarix

import android.app.Activity
import android.app.AlertDialog
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import app.bookcontent.BookContentAvailability
import app.books.BooksRepository
import app.di4.AppContainer
import app.bus.EventBus
import app.events.ui.MultiDialogClickListener
import app.events.ui.RouterDialogListener
import app.library.LibraryEvent
import app.books.BookItem
import app.mylibrary2.MyLibraryItemDbAdapter
import app.progress.ProgressDialog2
import app.ui.overlay.BookPurchasePopup
import app.common.AccessChecker
import app.common.NetworkUtils
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookCanNotBeOpenedOfflineException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookDownloadingLimitException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookNotAvailableException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.PaidBookException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.RenewBookFailedException
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookRenewLicenseMessage
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookRenewLicenseStatus
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Calendar

/**
 * Keeps only the repository and the service manager; library items are looked up through the app
 * container on each call and changed in place by applyLicense and updateOfflineExpiration.
 */
class OpenBookHelper(
    private val booksRepository: BooksRepository,
    private val serviceManager: ServiceManager
) {

    /**
     * Every license from this method is paired with a null message, so callers get the same
     * wrapper type whether or not a renew message exists.
     */
    fun loadLicenseWithMessage(book: Book, forceRefresh: Boolean): Single<LicenseeWithMessage> {
        return booksRepository.loadLicense(book, forceRefresh)
            .map(LicenseWithoutMessageMapper.instance::invoke)
    }

    /**
     * True when the device is not on Wi-Fi, or when a current service exists and is not offline;
     * it is false only on Wi-Fi with the service missing or offline. resolveOpenBook picks its
     * library branch when this is true, and updateOfflineExpiration acts only when it is false.
     */
    fun isServiceAvailable(): Boolean {
        val service = serviceManager.currentService
        val isAvailable = service != null && !service.isOffline
        return !NetworkUtils.isOnWifi() || isAvailable
    }

    /**
     * Passes the item's membership flag as loadLicense's second argument and writes the license
     * onto the item before it is wrapped with the given message. A missing book fails the Single
     * instead of throwing.
     */
    fun createLicenseWithMessage(
        myLibraryBookItem: BookItem,
        message: BookRenewLicenseMessage?
    ): Single<LicenseeWithMessage> {
        return myLibraryBookItem.book?.let {
            booksRepository.loadLicense(it, myLibraryBookItem.isMembership)
                .doOnSuccess { license ->
                    applyLicense(myLibraryBookItem, license, myLibraryBookItem.isMembership)
                }
                .map(LicenseMessageMapper(message)::invoke)
        } ?: Single.error(Exception("Create License - book can not be null."))
    }


    /**
     * Opens without forcing a refresh; the callback decides what happens once the details arrive.
     */
    fun startOpenBook(
        book: Book,
        activity: Activity,
        fragment: RouterFragment?,
        compositeDisposable: CompositeDisposable
    ) {
        openBook(book, false, activity, fragment, { openBookDetails ->
            val myLibraryBookItem = openBookDetails.myLibraryBookItem
            if (myLibraryBookItem.isRestricted()) {
                val book = myLibraryBookItem.book
                // Only a restricted item that still has its book starts the intent from the app
                // container's factory, and the activity receives the result under request code
                // 10001.
                if (book != null) {
                    val intent =
                        AppContainer.current().intentFactory.createIntent()
                    activity.startActivityForResult(
                        intent,
                        10001
                    )
                } else {
                    // A restricted item with no book falls back to a plain open, the same as an
                    // unrestricted one.
                    myLibraryBookItem.open(false)
                }
            } else {
                myLibraryBookItem.open(false)
            }
        }, compositeDisposable)
    }

    /**
     * Runs resolveOpenBook on the IO scheduler and delivers on the main thread while
     * ProgressDialog2 wraps the Single. The subscription goes into the caller's
     * CompositeDisposable, so disposing it drops the result. The success action runs directly
     * unless a renew message is present; in that case it is handed to the dialog's close button.
     */
    fun openBook(
        book: Book,
        forceRefresh: Boolean,
        screenActivity: Activity,
        fragment: RouterFragment?,
        onSuccessAction: (OpenBookDetails) -> Unit,
        disposable: CompositeDisposable
    ) {
        resolveOpenBook(book, forceRefresh)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ProgressDialog2<OpenBookDetails>(screenActivity))
            .subscribe(
                { openBookDetails ->
                    val openAction = { onSuccessAction(openBookDetails) }
                    var dialog: AlertDialog? = null
                    // With a message, opening is deferred: the positive button goes to the router
                    // listener, and only the negative button runs openAction.
                    openBookDetails.licenseWithMessage.bookRenewLicenseMessage?.let { endActionNoReturn ->
                        // Fill the {key} placeholders of the message with their values
                        var messageKeys = endActionNoReturn.text
                        // Each {key} is replaced in turn; for example, the text "Renewed for
                        // {days} days" with params days to 3 becomes "Renewed for 3 days". A null
                        // params map leaves the text unchanged.
                        endActionNoReturn.params?.forEach { entry: Map.Entry<String, String> ->
                            messageKeys = messageKeys.replace("{${entry.key}}", entry.value)
                        }

                        dialog = AlertDialog.Builder(screenActivity)
                            .setMessage(messageKeys)
                            .setPositiveButton(
                                screenActivity.getString(R.string.books_license_expired_button_open_map),
                                RouterDialogListener(fragment, 1)
                            )
                            .setNegativeButton(
                                screenActivity.getString(R.string.close),
                                MultiDialogClickListener(openAction, 1)
                            )
                            .show()

                    }
                    // dialog is assigned only inside the message branch, so null here means there
                    // was no message and the book opens at once.
                    if (dialog == null) openAction()
                },
                {
                    // Failures from any stage are logged and then shown through showOpenError on
                    // the main thread, after the progress dialog has been handled.
                    Timber.e(
                        "OpenBookHelper",
                        it.message ?: ""
                    )
                    showOpenError(
                        screenActivity,
                        fragment, it
                    )
                })
            .also { disposable.add(it) }
    }

    /**
     * Works in two stages: it first picks an OpenBookState, then builds OpenBookDetails from it.
     * Both branches yield a null message. The library branch builds the wrapper directly, and the
     * other branch loads it through LicenseLoader, which calls loadLicenseWithMessage.
     */
    fun resolveOpenBook(book: Book?, forceRefresh: Boolean): Single<OpenBookDetails> {
        return when {
            // The explicit OpenBookState type lets all three when branches unify into one Single
            // type for the flatMap below.
            book == null -> Single.error<OpenBookState>(Exception("Book can not be null."))
            // Opening from the library needs a stored license that has not expired yet
            isServiceAvailable() -> {
                findLibraryItem(book)
                    ?.let {
                        val isTampered = AccessChecker.isClockTampered(
                            AppContainer.current().context!!
                        )
                        val license = it.license

                        // Any one of three conditions rejects the item: an offline expiration date
                        // already in the past, no stored license, or a clock that AccessChecker
                        // reports as tampered. A null expiration date does not reject it, because
                        // null == true is false.
                        if (it.offlineExpirationDate?.before(Calendar.getInstance().time) == true
                            || license == null
                            || isTampered
                        ) {
                            Single.error<OpenBookState>(BookCanNotBeOpenedOfflineException())
                        } else {
                            Single.just<OpenBookState>(OpenBookState.Offline(it, license))
                        }
                    }
                    ?: Single.error(BookCanNotBeOpenedOfflineException())
            }
            else -> Single.just<OpenBookState>(OpenBookState.OnlineState)
        }.flatMap { openBookDependingOnService ->
            when (openBookDependingOnService) {
                is OpenBookState.Offline ->
                    Single.just(OpenBookDetails(openBookDependingOnService.myLibraryBookItem, LicenseeWithMessage(openBookDependingOnService.license, null)))
                is OpenBookState.OnlineState -> {
                    // Full book data is fetched by cid only when details are missing; a book that
                    // already has details is used as it is.
                    val loadBook = book?.let { initialBook ->
                        when {
                            initialBook.details == null -> booksRepository.loadBook(initialBook.cid)
                            else -> Single.just(initialBook)
                        }
                    } ?: Single.error(Exception("Book can not be null."))

                    // Acquire the book if needed, then load its license and attach it to the library item
                    loadBook
                        .flatMap { loadedBook ->
                            purchaseBook(loadedBook, forceRefresh)
                                .flatMap(LicenseLoader(this@OpenBookHelper, loadedBook, forceRefresh)::invoke)
                                .map { licenseWithMessage -> loadedBook to licenseWithMessage }
                        }
                        .doOnSuccess { (loadedBook, licenseWithMessage) ->
                            findLibraryItem(loadedBook)?.let {
                                // forceRefresh is passed here as the membership flag, and also as
                                // purchaseBook's isMembership above, so a forced refresh skips the
                                // content availability check. If the book has no library item,
                                // nothing is applied, and the next step fails with
                                // BookNotAvailableException.
                                applyLicense(it, licenseWithMessage.license, forceRefresh)
                            }
                        }
                        .flatMap { (loadedBook, licenseWithMessage) ->
                            findLibraryItem(loadedBook)?.let {
                                // The item is looked up again after applyLicense, and its offline
                                // expiration changes only under the condition checked in
                                // updateOfflineExpiration.
                                updateOfflineExpiration(it)
                                Single.just(it to licenseWithMessage)
                            } ?: Single.error(BookNotAvailableException())
                        }
                        .map { (myLibraryBookItem, licenseWithMessage) ->
                            OpenBookDetails(myLibraryBookItem, licenseWithMessage)
                        }
                }
            }
        }
    }

    /**
     * Checks that the content can be opened before a license is loaded. Membership skips the check
     * entirely. Available content passes, downloadable content is downloaded by its content id,
     * and paid content fails with PaidBookException. showOpenError gives each of these exceptions
     * its own UI.
     */
    fun purchaseBook(book: Book?, isMembership: Boolean): Single<Unit> {
        return book?.let {
            if (isMembership) Single.just(Unit)
            else booksRepository.checkContentAvailability(it)
                .flatMap { bookContentAvailability ->
                    when (bookContentAvailability) {
                        is BookContentAvailability.ContentAvailable -> Single.just(Unit)
                        is BookContentAvailability.ContentDownloadable -> booksRepository.downloadContent(bookContentAvailability.contentId)
                        is BookContentAvailability.ContentPaid -> Single.error<Unit>(PaidBookException())
                        is BookContentAvailability.ContentUnavailable -> {
                            // Membership in the library decides the exception, so a book the user
                            // already holds that has become unavailable is reported as a failed
                            // renewal.
                            val findLibraryItem = findLibraryItem(it)
                            if (findLibraryItem != null)
                                Single.error<Unit>(RenewBookFailedException())
                            else
                                Single.error<Unit>(BookNotAvailableException())
                        }
                    }
                }
        } ?: Single.error(Exception("Purchase book - book can not be null."))
    }

    /**
     * Asks the repository to renew and branches on the returned status; a null book fails the
     * Single.
     */
    fun renewLicense(myLibraryBookItem: BookItem): Single<LicenseeWithMessage> {

        return myLibraryBookItem.book?.let { book ->
            booksRepository.renewLicense(book)
                .flatMap { licenseRenew ->
                    when (licenseRenew.status) {
                        // The purchase is tried as non-membership. On failure the item is flagged
                        // as expired before the error propagates, which lets a later applyLicense
                        // post LicenseRenewed. On success a fresh license is loaded with no
                        // message.
                        BookRenewLicenseStatus.PURCHASE_REQUIRED -> {
                            val loadLicenseWithMessage =
                                purchaseBook(book, false)
                                    .doOnError { myLibraryBookItem.isLicenseExpired = true }
                                    .flatMap { createLicenseWithMessage(myLibraryBookItem, null) }

                            loadLicenseWithMessage
                        }
                        // A renewed license is reloaded from the repository, written onto the
                        // item, and kept with the server's message.
                        BookRenewLicenseStatus.RENEWED -> createLicenseWithMessage(
                            myLibraryBookItem,
                            licenseRenew.message
                        )
                        else -> {
                            // Any other status keeps the item's current license together with the
                            // server message; without a stored license the Single fails.
                            myLibraryBookItem.license?.let {
                                Single.just(LicenseeWithMessage(it, licenseRenew.message))
                            } ?: Single.error(Exception("Renew license - License can not be null."))
                        }

                    }
                }
        } ?: Single.error(Exception("Renew license - Book can not be null."))
    }

    /**
     * Acts only when isServiceAvailable returns false. The new date is written to the item and
     * saved through MyLibraryItemDbAdapter, so the expiration check in resolveOpenBook sees it
     * later.
     */
    fun updateOfflineExpiration(myLibraryBookItem: BookItem) {
        if (!isServiceAvailable()) {
            // The book stays readable without a connection for two more weeks
            val calendar = Calendar.getInstance()
            // Adding to DAY_OF_YEAR carries into the next month or year as needed, so adding 14 to
            // day 360 lands in the following year.
            calendar.add(Calendar.DAY_OF_YEAR, 14)
            myLibraryBookItem.offlineExpirationDate = calendar.time
            MyLibraryItemDbAdapter.updateItem(myLibraryBookItem)
        }
    }

    /**
     * A null license leaves the item unchanged. Otherwise the item ends with exactly one license
     * id, the given membership flag and the license data. LicenseRenewed is posted only when the
     * item was flagged expired, and the flag is cleared first, so a second call does not post
     * again.
     */
    fun applyLicense(myLibraryBookItem: BookItem, license: License?, isMembership: Boolean) {
        if (license != null) {
            myLibraryBookItem.licenseIds.clear()
            myLibraryBookItem.licenseIds.add(license.id)
            myLibraryBookItem.isMembership = isMembership
            if (myLibraryBookItem.isLicenseExpired) {
                myLibraryBookItem.isLicenseExpired = false
                EventBus.instance.post(LibraryEvent.LicenseRenewed())
            }
            // updateLicense runs last, after the id list and the flags already reflect the new
            // license.
            myLibraryBookItem.updateLicense(license)
        }
    }

    /**
     * Looks the book up in the library catalog by its itemKey; a missing entry and one that is not
     * a BookItem both give null.
     */
    fun findLibraryItem(book: Book): BookItem? {
        return AppContainer.current().myLibraryCatalog.find(book.itemKey) as? BookItem
    }

    /**
     * Maps the exceptions raised by resolveOpenBook and purchaseBook to UI. A paid book shows a
     * purchase popup only when a fragment with a view is present; otherwise nothing appears. The
     * three unavailability exceptions share one expired-license dialog, and any other error
     * becomes a short toast of its message.
     */
    fun showOpenError(
        activity: Activity,
        fragment: RouterFragment?,
        error: Throwable
    ) {
        when (error) {
            is PaidBookException -> {
                fragment?.run {
                    this.view?.let {
                        val content = BookPurchasePopup
                            .PopupContent.TextContent
                        val setAnchor = BookPurchasePopup(
                            ContextThemeWrapper(
                                it.context,
                                R.style.Theme_Pressreader
                            ), content, null
                        )
                        setAnchor.animationStyle = R.style.DropdownPopupAnimation
                        // The popup is themed through a ContextThemeWrapper and centered on the
                        // fragment's root view with no offset.
                        setAnchor.showAtLocation(it, android.view.Gravity.CENTER, 0, 0)
                    }
                }
            }
            is BookNotAvailableException, is RenewBookFailedException, is BookCanNotBeOpenedOfflineException -> {
                AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.books_license_expired_title))
                    .setMessage(activity.getString(R.string.books_license_expired_message))
                    .setPositiveButton(
                        activity.getString(R.string.books_license_expired_button_open_map),
                        DialogClickListener(
                            0,
                            fragment
                        )
                    )
                    .setNegativeButton(
                        activity.getString(R.string.close),
                        SimpleDismissListener.INSTANCE
                    ).show()
            }
            is BookDownloadingLimitException -> {
                AlertDialog.Builder(activity)
                    .setMessage(R.string.books_downloading_limit_message)
                    .setNegativeButton(
                        activity.getString(R.string.btn_ok),
                        DialogDismisser.dismissInstance
                    )
                    .show()
                // Besides the dialog, the download service is told that the limit was reached.
                AppContainer.current().bookDownloadService.onDownloadingLimitReached()
            }
            else -> {
                Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Pairs a license with the optional renew message that openBook turns into a dialog.
     */
    data class LicenseeWithMessage(
        val license: License,
        val bookRenewLicenseMessage: BookRenewLicenseMessage?
    )

    /**
     * Result of resolveOpenBook's first stage: Offline carries the stored library item and its
     * license, and OnlineState means the book and license must be loaded.
     */
    sealed class OpenBookState {
        data class Offline(val myLibraryBookItem: BookItem, val license: License) : OpenBookState()
        object OnlineState : OpenBookState()
    }

    /**
     * Final result handed to openBook's success action, holding the library item that will be
     * opened.
     */
    data class OpenBookDetails(
        val myLibraryBookItem: BookItem,
        val licenseWithMessage: LicenseeWithMessage
    )

}
