/*
 * One click listener serves four targets, chosen by kind: 0 forwards to a FlowFragment's internal
 * listener, 1 attaches the clicked view to a PageSliderAdapter, 2 toggles a newspaper's favorite,
 * and any other kind opens an ArticleToolsBlock menu.
 */
package app.flow.listeners

import account.ui.TaskRunnable
import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.pageslider.PageSliderPageView
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import services.FavoritesService
import app.feed.adapter.NewspaperViewHolder
import app.pageslider.PageSliderAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.schedulers.Schedulers

/**
 * target must have the type its kind expects, or the cast in onClick throws ClassCastException.
 */
class ActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val f = target as FlowFragment
                f.internalListener.onActionClick()
                return
            }
            1 -> {
                val pageSliderAdapter = target as PageSliderAdapter
                pageSliderAdapter.attachPageView(view as PageSliderPageView)
                return
            }
            2 -> {
                // Toggle the favorite state and store it in the background
                val nvh = target as NewspaperViewHolder
                // The new state is the opposite of the publication's stored flag, not of the
                // holder's current favorite value.
                nvh.favorite = !nvh.publication.flagged
                val service = nvh.service
                val cid = nvh.publication.catalogId
                val isFavorite = nvh.favorite
                val request = FavoritesService()
                        .setFavorite(service, cid, isFavorite)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                // TaskRunnable(nvh, 1) runs when the request completes, on the main thread because
                // of observeOn.
                val observer = CallbackCompletableObserver(TaskRunnable(nvh, 1))
                request.subscribe(observer)
                // Keeping the observer in the holder's disposables lets the holder dispose the
                // request.
                nvh.disposables.add(observer)
                // updateFavorite runs right after subscribing, without waiting for the request to
                // complete.
                nvh.updateFavorite()
                return
            }
            else -> {
                val listener = target as ArticleToolsBlock.Listener
                listener.onMenuClick(view)
                return
            }
        }
    }
}
