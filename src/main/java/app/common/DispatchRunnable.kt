/*
 * Runs as an RxJava Action whose work depends on kind. Kind 0 releases a CountDownLatch passed as
 * payload. Any other kind finishes a gift claim on a GiftViewHolder. The gift path starts a
 * subscription-store load for the campaign's newspaper. Without waiting for that load, it then
 * hides the open button, retitles the thumbnail, dismisses progress and opens the newspaper.
 */
package app.common

import android.view.View
import app.click.ServiceEventConsumer
import app.di4.AppContainer
import app.feed.adapter.GiftViewHolder
import com.evsanor.camdennews.android.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.CountDownLatch
import io.reactivex.functions.Action
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver

class DispatchRunnable(val payload: Any?, val kind: Int) : Action {
    override fun run() {
        when (kind) {
            0 -> {
                (payload as CountDownLatch).countDown()
            }
            else -> {
                val holder = payload as GiftViewHolder
                // Marked claimed before loading so the holder reflects the claimed state even while
                // the publication load is in flight.
                holder.campaign.claimed = true
                val subscriptions = holder.disposables
                // The load result is delivered on the main thread to a ServiceEventConsumer built
                // with the holder and kind 3.
                val single = AppContainer.current.subscriptionStore.load(holder.campaign.newspaper.cid).observeOn(AndroidSchedulers.mainThread())
                val consumer = ServiceEventConsumer(holder, 3)
                val onError = Functions.ON_ERROR_MISSING
                val observer = ConsumerSingleObserver(consumer, onError)
                single.subscribe(observer)
                // Tracking the observer in the holder's disposables lets the holder cancel the
                // load.
                subscriptions.add(observer)
                holder.openButton.visibility = View.GONE
                holder.thumbnailTitle.setText(R.string.menu_issue_open)
                holder.dismissProgress()
                // Opening needs both a listener and newspaper info; if either is null nothing
                // opens.
                holder.listener?.let { listener ->
                    holder.campaign.newspaper?.let { listener.openNewspaper(it) }
                }
            }
        }
    }

}
