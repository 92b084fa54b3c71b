/*
 * Decides what happens when a newspaper item is clicked: open it at once, offer an auto-download
 * prompt, or report that there is no connection. The prompt is rationed through shared
 * preferences, using a shown counter, the last-shown time and a "don't show" flag, with limits
 * taken from oemParams. The prompt's button listeners call back into downloadIssue and openIssue.
 * downloadIssue runs the auto-download and, on failure, shows a retry dialog that loops through
 * RetryDownloadListener. openIssue opens the issue in one of three ways: through the reader, as a
 * document, or through the billing client.
 */
package app.downloads

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ads2.ActiveServiceHolder
import app.autodownload.AutoDownloadChoices
import app.ixdarix.NewspaperOpenHelper
import app.ixdarix.NewspaperOpenPresenter
import app.click.BaseReaderActivity
import app.click.ConfirmDialogListener
import app.common.NetworkUtils
import app.common.Newspaper as NewspaperModel
import app.di4.AppContainer
import app.library.LibraryItem
import app.navigation.ActivityUtils
import io.reactivex.disposables.CompositeDisposable
import app.theme.DialogContext
import app.ixnotor.DismissOnClickListener
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedItem

open class NewspaperItemHandler : NewspaperItem {
    /**
     * openIssue takes the reader route only when this field and its own useReaderApp argument are
     * both true.
     */
    val useReaderApp: Boolean
    /**
     * When false, bindView never shows the auto-download prompt and falls through to openIssue.
     */
    val autoDownloadEnabled: Boolean
    /**
     * Controls whether openIssue passes the newspaper's service name to billingClient.openIssue or
     * passes null.
     */
    val withServiceName: Boolean

    /**
     * @param useReaderApp - true if need to open in Reader app
     */
    constructor(
        newspaper: NewspaperModel,
        subscription: CompositeDisposable,
        baseUrl: String,
        width: Int,
        height: Int,
        useReaderApp: Boolean,
        autoDownloadEnabled: Boolean,
        withServiceName: Boolean,
        mode: NewspaperFilter.Mode
    ) : super(newspaper, subscription, baseUrl, width, height, mode) {
        this.useReaderApp = useReaderApp
        this.autoDownloadEnabled = autoDownloadEnabled
        this.withServiceName = withServiceName
    }

    /**
     * The useReaderApp parameter shadows the field here; the parameter, not the field, is what the
     * listeners and the final openIssue call receive.
     */
    override fun bindView(context: Context, view: View, useReaderApp: Boolean) {
        // This themed context builds every dialog shown from this click, and it is also passed to
        // downloadIssue, so a network error dialog uses the same theme.
        val dialogContext = DialogContext(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
        // The flag changes meaning by branch: after a matching library item it means "open
        // directly", but inside the connected branch it means "show the prompt".
        var openIssue = false
        val appContainer: AppContainer = AppContainer.current
        // The library entry is looked up by cid plus issue date, so another issue date of the same
        // cid does not match.
        val libraryItem: LibraryItem? = appContainer.userRepository.findByPrefixAndDate(
            newspaper.getCid(), newspaper.getIssueDate()
        )
        // An issue whose download was already requested skips both the network check and the
        // prompt and goes straight to openIssue.
        if (libraryItem != null && libraryItem.isDownloadRequested) {
            openIssue = true
        } else {
            // Offline clicks on anything not already requested get the no-connection dialog and
            // never open the issue.
            if (NetworkUtils.isConnected()) {
                // A null active service suppresses the prompt; the same service object is given to
                // every download listener.
                val service = ActiveServiceHolder.getActiveService()
                // Prompts only when auto-download is enabled, an active service exists, and
                // AutoDownloadChoices has no entry yet for this cid.
                if (autoDownloadEnabled && service != null && AutoDownloadChoices.find(
                        newspaper.getCid(), service
                    ) == null
                ) {
                    val state = AppContainer.current.getAppState()
                    if (!state.preferences.getBoolean(
                            "autodownload_prompt_dont_show",
                            false
                        )
                    ) {
                        val oemParams = state.configuration.oemParams
                        // Example: with maxShowTimes 3 the prompt can appear at most three times
                        // within one interval window.
                        val maximumShowTimes: Int = oemParams.maxShowTimes
                        val intervalDays: Int = oemParams.intervalDays
                        // Example: intervalDays 7 gives 7 * 86400000L = 604800000 ms. The Long
                        // literal keeps the product from overflowing Int, and a never-stored date
                        // of 0 resets the counter on the first check.
                        val cur = System.currentTimeMillis()
                        // the shown counter starts over once the interval has passed
                        if (cur >= state.preferences.getLong(
                                "autodownload_prompt_shown_date",
                                0
                            ) + intervalDays * 86400000L
                        ) {
                            state.preferences.edit()
                                .putInt("autodownload_prompt_shown_times", 0).apply()
                        }
                        val shownTimes: Int = state.preferences.getInt(
                            "autodownload_prompt_shown_times", 0
                        )
                        // Example: with maxShowTimes 3 and shownTimes 2, the prompt shows and
                        // stores 3; with shownTimes 3 nothing shows and the issue opens directly.
                        if (shownTimes < maximumShowTimes) {
                            state.preferences.edit()
                                .putInt("autodownload_prompt_shown_times", shownTimes + 1)
                                .apply()
                            // The date is rewritten on every showing, so the interval is measured
                            // from the most recent prompt rather than the first one.
                            state.preferences.edit()
                                .putLong("autodownload_prompt_shown_date", cur).apply()
                            openIssue = true
                        }
                    }
                }
                // openIssue is true here only when the prompt passed every check above; otherwise
                // control falls through to openIssue at the end.
                if (openIssue) {
                    val hasSupplements = newspaper.hasSupplements()
                    val state = AppContainer.current.getAppState()
                    // The counter was already incremented above, so this reads the count that
                    // includes the current showing.
                    val max: Int = state.configuration.oemParams.maxShowTimes
                    val promptShown: Int = state.preferences.getInt(
                        "autodownload_prompt_shown_times", 0
                    )
                    // Example: with max 3, the first and second showings read 1 and 2 and offer
                    // "maybe later"; the third reads 3 and offers "don't show this again".
                    val lastTime = promptShown >= max
                    val builder = AlertDialog.Builder(dialogContext)
                    builder.setTitle(R.string.auto_download_new_issues_question)
                    builder.setMessage(R.string.new_issues_will_be_automatically_downloaded)
                    // With supplements, the user picks between two download buttons; without them,
                    // a single auto-download button downloads without supplements.
                    if (hasSupplements) {
                        builder.setNegativeButton(
                            R.string.main_title_and_supplements,
                            DownloadWithSupplementsListener(
                                this,
                                dialogContext,
                                service,
                                context,
                                useReaderApp
                            )
                        )
                        builder.setPositiveButton(
                            R.string.main_title_only,
                            DownloadMainOnlyListener(
                                this,
                                dialogContext,
                                service,
                                context,
                                useReaderApp
                            )
                        )
                    } else {
                        builder.setPositiveButton(
                            R.string.auto_download,
                            DownloadAutoListener(
                                this,
                                dialogContext,
                                service,
                                context,
                                useReaderApp
                            )
                        )
                    }
                    if (lastTime) {
                        builder.setNeutralButton(
                            R.string.dont_show_this_again,
                            DontShowAgainListener(this, context, useReaderApp)
                        )
                    } else {
                        builder.setNeutralButton(
                            R.string.maybe_later,
                            MaybeLaterListener(this, context, useReaderApp)
                        )
                    }
                    // Returning after show() keeps the issue from opening now; it opens only from
                    // a button listener.
                    builder.show()
                    return
                }
            } else {
                // No listener here opens the issue; the OK button only dismisses the dialog.
                val builder = AlertDialog.Builder(dialogContext)
                builder.setTitle(R.string.error_no_internet_connection)
                builder.setMessage(R.string.offline_item_click_promt)
                builder.setPositiveButton(
                    R.string.btn_ok,
                    DismissOnClickListener.INSTANCE
                )
                builder.show()
                return
            }
        }
        openIssue(context, useReaderApp)
    }

    /**
     * Starts an auto-download for this newspaper's cid and calls completion on success. On error
     * it shows a dialog whose retry calls this method again with identical arguments, repeating
     * until success or cancel.
     */
    fun downloadIssue(
        context: Context,
        service: Service?,
        downloadSupplements: Boolean,
        completion: () -> Unit
    ) {
        AutoDownloadChoices.download(
            newspaper.getCid(), false, true, downloadSupplements, service,
            object : AutoDownloadChoices.DownloadCallback {
                override fun onSuccess() {
                    completion()
                }

                // The error dialog is built from the context passed in, which from bindView is the
                // themed dialogContext.
                override fun onError(err: String?) {
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(R.string.error_network_error)
                    // Sets the dialog body to the error text from AutoDownloadChoices, which may be
                    // null.
                    builder.setMessage(err)
                    val retry = R.string.btn_retry
                    // The retry listener keeps the same completion, so a later success still opens
                    // the issue.
                    builder.setPositiveButton(
                        retry, RetryDownloadListener(
                            this@NewspaperItemHandler, context, service,
                            downloadSupplements, completion
                        )
                    )
                    // The cancel button hands completion to ConfirmDialogListener together with
                    // the value 2.
                    builder.setNegativeButton(
                        R.string.btn_cancel,
                        ConfirmDialogListener(completion, 2)
                    )
                    builder.show()
                }
            }
        )
    }

    /**
     * useReaderApp must agree with the field for the reader route. Otherwise the newspaper is cast
     * to Publication and routed by its publication type.
     */
    fun openIssue(context: Context, useReaderApp: Boolean) {
        if (this.useReaderApp && useReaderApp) {
            val activity = ActivityUtils.getActivity(context)
            // With no activity found for the context, nothing opens and no message is shown.
            if (activity != null) {
                val openParams = NewspaperInfo()
                openParams.cid = newspaper.getCid()
                openParams.issueDate = newspaper.getIssueDate()
                val readerOpen: NewspaperOpenPresenter.OpenOptions = NewspaperOpenPresenter.OpenOptions(openParams)
                // The reader is asked to refresh and to open the issue as a document.
                readerOpen.forceRefresh = true
                readerOpen.document = true
                NewspaperOpenHelper.openWithOptions(activity as BaseReaderActivity, readerOpen, null)
            }
        } else {
            val catalog: Publication = newspaper as Publication
            // Document publications open through openFeaturedDocument, which requires the context
            // itself to be a BaseReaderActivity.
            if (catalog.publicationType === Publication.PublicationType.Document) {
                var feature: FeaturedItem.Document? = catalog.featuredItem
                // With no featured item, one is built from cid and title (empty if null),
                // direction "RTL" when the publication reads right to left, else "LTR".
                if (feature == null) {
                    feature = FeaturedItem.Document(
                        newspaper.getCid(),
                        newspaper.getTitle() ?: "",
                        null,
                        if (catalog.isRightToLeft) "RTL" else "LTR",
                        null,
                        null,
                        null
                    )
                }
                NewspaperOpenHelper.openFeaturedDocument(context as BaseReaderActivity, feature)
            } else {
                // When no router fragment is found, nothing opens; otherwise the billing client
                // opens the issue by cid and issue date.
                val fragment: RouterFragment? = ActivityUtils.getRouterFragment(context)
                if (fragment != null) {
                    AppContainer.current
                        .billingClient.openIssue(
                            fragment, newspaper.getCid(),
                            if (withServiceName) newspaper.getServiceName() else null,
                            newspaper.getIssueDate()
                        )
                }
            }
        }
    }
}
