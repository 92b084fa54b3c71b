/*
 * Binds an article's up and down vote controls inside a view and keeps them current. On
 * construction it runs injection, sets both click handlers, draws the current state and subscribes
 * to VoteChangedEvent on the main thread. That subscription goes into the caller's
 * CompositeDisposable, so disposing it stops the updates. refreshVoteViews reads the up count from
 * pageHeight and the down count from pageIndex. The sign of pageWidth decides which image is
 * tinted. submitVote sends the vote or applies it locally.
 */
package app.reading

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.account4.VoteRequests
import app.ads2.ActiveServiceHolder
import app.articles2.ErrorConsumer
import app.articles2.NoOpAction
import app.bus.EventBus
import app.click.ActionConsumer
import app.collections3.OfflineVoteAction
import app.collections3.VoteRepository
import app.common.NetworkUtils
import app.di4.AppContainer
import app.votes.VoteChangedEvent
import articles.Article
import com.evsanor.camdennews.android.R
import core.Injector
import androidx.core.content.ContextCompat
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.completable.CompletableFromSingle

class VoteController(
    val article: Article, val view: View,
    val disposables: CompositeDisposable
) {

    lateinit var voteRepository: VoteRepository

    init {
        Injector.component.injectSharePanel(this)
        view.findViewById<View>(R.id.vote_up).setOnClickListener(UpVoteClick(this, article, disposables))
        view.findViewById<View>(R.id.vote_down).setOnClickListener(DownVoteClick(this, article, disposables))
        // Draws the current counts before any event arrives.
        refreshVoteViews()
        // Added to the caller's disposables, so it lives until they are cleared or disposed.
        disposables.add(EventBus.instance
            .listen(VoteChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VoteEventConsumer(this, article)))
    }

    fun refreshVoteViews() {
        val context = view.context
        val upImage = view.findViewById<ImageView>(R.id.vote_up_image)
        val downImage = view.findViewById<ImageView>(R.id.vote_down_image)
        val upCount = view.findViewById<TextView>(R.id.vote_up_count)
        val downCount = view.findViewById<TextView>(R.id.vote_down_count)
        val upBar = view.findViewById<View>(R.id.vote_bar_up)
        val downBar = view.findViewById<View>(R.id.vote_bar_down)
        // Example: 3 shows the counter string with 3 and a visible bar, while 0 or less shows the
        // plain label and hides the bar but keeps its space.
        val int = article.pageHeight
        if (int > 0) {
            upCount.setText(context.getString(R.string.bump_it_counter, int))
            upBar.setVisibility(View.VISIBLE)
        } else {
            upCount.setText(view.context.getString(R.string.bump_it))
            upBar.setVisibility(View.INVISIBLE)
        }
        // pageIndex does the same for down votes.
        val int1 = article.pageIndex
        if (int1 > 0) {
            downCount.setText(context.getString(R.string.dump_it_counter, int1))
            downBar.setVisibility(View.VISIBLE)
        } else {
            downCount.setText(view.context.getString(R.string.dump_it))
            downBar.setVisibility(View.INVISIBLE)
        }
        val resources = context.resources
        val defaultColor = ContextCompat.getColor(context, R.color.colorOnSecondary)
        // At most one image is tinted: positive pageWidth makes up green, negative makes down red,
        // and zero leaves both default.
        upImage.setColorFilter(if (article.pageWidth > 0) resources.getColor(R.color.green) else defaultColor)
        downImage.setColorFilter(if (article.pageWidth < 0) resources.getColor(R.color.red) else defaultColor)
        // The bars share the row in proportion to the vote counts
        val layoutParams1 = upBar.layoutParams as LinearLayout.LayoutParams
        // Example: 3 up and 1 down give weights 3 and 1, so the up bar gets three times the down
        // bar's share of spare space.
        layoutParams1.weight = article.pageHeight.toFloat()
        upBar.setLayoutParams(layoutParams1)
        val layoutParams = downBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = article.pageIndex.toFloat()
        downBar.setLayoutParams(layoutParams)
    }

    /**
     * Only a network request is sent when connectivity changed and the app is not offline; a
     * different vote otherwise becomes a local OfflineVoteAction action; all other cases do nothing.
     */
    fun submitVote(article: Article, vote: Int, disposables: CompositeDisposable) {
        // Only the offline branch uses this; the online request takes ActiveServiceHolder's
        // service.
        val service = AppContainer.current().serviceManager.getCurrentService()
        val changed = NetworkUtils.isConnected()
        // Sent to the server when possible, otherwise applied locally if the vote changed
        val request = if (changed && !AppContainer.current().serviceProvider.isOffline()) {
            val single = VoteRequests.submitVote(ActiveServiceHolder.getActiveService(), article.getRootName(), vote)
                .doOnSuccess(ActionConsumer(article, 1))
            // Wrapping the request as a Completable gives all three branches one type, and the
            // single's value is dropped.
            CompletableFromSingle(single)
        } else if (article.pageWidth != vote) {
            Completable.fromAction(OfflineVoteAction(article, vote, service))
        } else {
            Completable.fromAction(NoOpAction.INSTANCE)
        }
        // onTerminateDetach drops the chain's references once it ends or is disposed, and errors
        // go to ErrorConsumer.
        disposables.add(request.onTerminateDetach().subscribe(NoOpRunnable.INSTANCE, ErrorConsumer.INSTANCE))
    }
}
