/*
 * Draws a download button with a progress bar for one DownloadItemViewModel. bind stores the model
 * and, once the view is attached, subscribes to the model's state stream on the main thread. Each
 * state goes through ProgressStateRenderer, which picks the icon, its size, its tint and whether
 * the progress bar shows. Detaching clears the subscription and attaching subscribes again, so the
 * view renders only while attached.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import androidx.core.view.ViewCompat
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.ads2.DeviceTypes
import app.analytics.JsonConsumer
import app.downloads.DownloadItemViewModel
import search.ItemClickListener
import app.library.LibraryItem
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.Status
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import androidx.core.content.ContextCompat

class DownloadProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var model: DownloadItemViewModel? = null
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Colour resource for the icon tint in states that get neither the primary nor the error
     * colour; it is read at render time.
     */
    var buttonColor = R.color.colorTextSecondary
    val progressBar: ProgressBar
    val stateIcon: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.download_progress, this)
        progressBar = findViewById(R.id.item_download_progress)
        stateIcon = findViewById(R.id.item_state)
    }

    fun bind(model: DownloadItemViewModel) {
        // Dropping the old subscriptions before taking the new model keeps a reused view from
        // rendering states of the item it showed before.
        this.model = null
        disposables.clear()
        this.model = model
        stateIcon.setOnClickListener(ItemClickListener(this, 2))
        // When the view is not yet attached, onAttachedToWindow does the subscribing instead.
        if (ViewCompat.isAttachedToWindow(this)) {
            updateView()
        }
    }

    /** A tap on the state icon hands the item's current state to its model's click action. */
    fun onStateClick() {
        val model = this.model ?: return
        // Walks the ContextWrapper chain to the first Activity; first() throws if the chain holds
        // none.
        val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
            .filterIsInstance<Activity>().first()
        model.onClick(activity, stateIcon, model.stateSubject.value)
    }

    private fun updateView() {
        val model = this.model
        if (model != null) {
            disposables.add(
                model.stateSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(JsonConsumer(ProgressStateRenderer(), 4))
            )
        }
    }

    private inner class ProgressStateRenderer: Function1<DownloadItemViewModel.State, Unit> {
        override operator fun invoke(state: DownloadItemViewModel.State) {
            val model = this@DownloadProgressView.model
            if (model != null) {
                val status = state.status
                val isSample = state.isSample
                val isDownloading = status == Status.Downloading
                progressBar.visibility = if (isDownloading) View.VISIBLE else View.GONE

                // Width is the frame size minus iconInset and height is the full frame size. At
                // density 2, iconInset is 48, so a downloading icon gets 32 by 80 px and any other
                // state gets 48 by 96 px.
                val frameSize = if (isDownloading) activeFrameSize else idleFrameSize
                val frameParams = stateIcon.layoutParams
                frameParams.width = frameSize - iconInset
                frameParams.height = frameSize
                stateIcon.layoutParams = frameParams
                val newspaper = model.newspaper
                val isBook = newspaper is Book
                val isHiddenIssue = (newspaper is LibraryItem && newspaper.isHiddenIssue)
                // Checks run in priority order: a hidden issue shows the lock whatever its status,
                // a sample book shows the cloud even when ready, and a failed book shows the check
                // mark instead of the error icon.
                if (isHiddenIssue) {
                    stateIcon.setImageResource(R.drawable.ic_lock_filled_24dp)
                } else if (isSample && isBook) {
                    stateIcon.setImageResource(R.drawable.ic_download_cloud)
                } else if (Status.Error == status) {
                    if (isBook) {
                        stateIcon.setImageResource(R.drawable.ic_check_filled)
                    } else {
                        stateIcon.setImageResource(R.drawable.ic_renew_error)
                    }
                } else if (Status.Cloud == status) {
                    stateIcon.setImageResource(R.drawable.ic_download_cloud)
                } else if (Status.Ready == status) {
                    stateIcon.setImageResource(R.drawable.ic_check_filled)
                } else {
                    if (isDownloading) {
                        stateIcon.setImageResource(R.drawable.ic_stop_white_24dp)
                        // Progress is read from the model itself, not from the emitted state.
                        progressBar.progress = model.progress
                    } else {
                        stateIcon.setImageResource(R.drawable.ic_download)
                    }
                }

                // Ready items that are neither locked nor samples, and failed books, take the primary tint
                if (status == Status.Ready && !isHiddenIssue && !isSample
                    || isBook && status == Status.Error) {
                    // Because && binds tighter than ||, a book in Error gets the primary tint even
                    // if hidden or a sample. A non-book in Error gets colorError, and a locked or
                    // sample Ready item gets buttonColor.
                    stateIcon.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN))
                } else {
                    val color = if (status == Status.Error) R.color.colorError else buttonColor
                    stateIcon.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN))
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing rather than disposing keeps the container usable, so the next attach can
        // subscribe again.
        disposables.clear()
    }

    companion object {
        /**
         * Sizes are in pixels, computed once from DeviceTypes.density when the companion is first
         * used.
         */
        private val iconInset = (24 * DeviceTypes.density).toInt()
        private val activeFrameSize = (16 * DeviceTypes.density).toInt() + iconInset
        private val idleFrameSize = (24 * DeviceTypes.density).toInt() + iconInset
    }

}
