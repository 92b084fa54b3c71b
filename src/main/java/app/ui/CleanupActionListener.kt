/*
 * Runs one of two actions when a menu position is chosen, depending on the type code. Type 0
 * closes the menu popup and offers the auto cleanup periods in a single-choice dialog, with the
 * stored period checked and clicks passed to DialogClickListener3. Any other type shows a progress
 * dialog, logs the article and loads its collections, then runs DismissDialogRunnable on the main
 * thread when the request completes.
 */
package app.ui

import android.app.ProgressDialog
import androidx.appcompat.app.AlertDialog
import app.account4.CollectionsApi
import app.common.DialogClickListener3
import app.di4.AppContainer
import app.menu.MenuItem2
import app.articles2.DismissDialogRunnable
import app.articles2.ArticleDialog
import storage2.AutoCleanUpPeriods
import app.ui.overlay.MenuPopup
import articles.Article
import com.evsanor.camdennews.android.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.CallbackCompletableObserver

/**
 * Type 0 expects a MenuPopup and an EditableListFragment and shows the cleanup choices; every other type
 * expects an ArticleDialog and an Article and loads article collections.
 */
class CleanupActionListener(private val first: Any, private val second: Any, private val type: Int) : MenuItem2.PositionListener
{
    override fun onItemSelected(position: Int)
    {
        // The selected position is never read, so only the type decides what happens.
        when (type)
        {
            0 ->
            {
                (first as MenuPopup).apply {
                    dismiss()

                    (second as EditableListFragment).apply {
                        // The activity is null once the fragment is detached, and then no dialog
                        // is shown.
                        activity?.let { activity ->
                            val builder = AlertDialog.Builder(activity, R.style.Theme_Pressreader_Dark_Dialog_Alert)

                            builder.setTitle(R.string.pref_cleanup)

                            val cleanup = AutoCleanUpPeriods()

                            val choices = cleanup.labels

                            // Stays 0, with nothing checked by value, when no period matches the
                            // stored one.
                            var checkedItem = 0

                            val currentFilter = AppContainer.current().appState.getAutoCleanUpPeriod()
                            // The checked position is one past the index of the matching value
                            var itemIndex = 1
                            // Example: with periods [7, 14, 30] and a stored period of 14, the
                            // loop breaks on the second value, so checkedItem becomes 2.
                            for (value in cleanup.periods) {
                                if (value == currentFilter) {
                                    checkedItem = itemIndex
                                    break
                                }
                                itemIndex++
                            }

                            builder.setSingleChoiceItems(choices, checkedItem, DialogClickListener3(1, cleanup))
                            builder.setNegativeButton(R.string.btn_cancel, DismissDialogListener.instance)
                            builder.show()
                        }
                    }
                }
            }
            else ->
            {
                (first as ArticleDialog).apply {
                    (second as Article).let { article ->
                        val ctx = themedContext
                        val progress = ProgressDialog.show(ctx, null, ctx.getString(R.string.dlg_processing), true)
                        progress.show()

                        AppContainer.current.crashReporter.logArticleCollections(article)

                        val request = CollectionsApi.getArticleCollections(service, article.rootName).observeOn(AndroidSchedulers.mainThread())
                        // This observer runs the given action when the completable finishes, and
                        // it receives both the dialog and the progress it acts on.
                        val observer = CallbackCompletableObserver(DismissDialogRunnable(this, progress))
                        request.subscribe(observer)

                        // Keeping the observer in the dialog's subscriptions ties its lifetime to
                        // that collection, which can later dispose of it.
                        subscriptions.add(observer)
                    }
                }
            }
        }
        return
    }
}
