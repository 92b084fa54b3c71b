/*
 * Library list row built on PublicationListItemView that adds a selection highlight, live download
 * status and a listen button. bind casts the item to MyLibraryThumbnail and subscribes to two of
 * its streams on the main thread. Loading values go to SelectionColorUpdater, which tints the
 * thumbnail. State events go to DownloadStateUpdater, which refreshes the status and re-evaluates
 * the listen button. bind only adds to subscriptions and never clears them itself.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import app.ads2.ActiveServiceHolder
import app.ads2.DeviceTypes
import app.common.Newspaper
import app.di3.BookErrorConsumer
import app.di4.AppContainer
import app.downloads.MyLibraryThumbnail
import app.downloads.NewspaperItem
import app.events.ItemStatusChanged
import handlers.ItemEventConsumer
import extensions.addDisposable
import listeners.LongClickListener
import listeners.ListenClickListener
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import lr.AndroidSchedulers
import mr.CompositeDisposable
import o0.ContextCompat
import services.ServiceHost
import graphics.ColorFilters

class MyLibraryListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : PublicationListItemView(context, attrs) {

    private val subscriptions = CompositeDisposable()
    /**
     * Turning the frame on pads thumbnail_frame by 2 dp on every side (6 px at density 3); turning
     * it off sets 0. The flag also decides which highlight SelectionColorUpdater applies.
     */
    var usingSelectionFrame = false
        set(value) {
            field = value
            val padding = if (value) (2 * DeviceTypes.density).toInt() else 0
            findViewById<View>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
        }

    override fun bind(model: NewspaperItem) {
        super.bind(model)
        // Throws ClassCastException if the item is not a MyLibraryThumbnail.
        val newspaperModel = model as MyLibraryThumbnail
        setOnLongClickListener(LongClickListener(newspaperModel))

        subscriptions.addDisposable(newspaperModel.loadingSubject
                .o(AndroidSchedulers.mainThread())
                .p(BookErrorConsumer(SelectionColorUpdater(), 6)))
        subscriptions.addDisposable(newspaperModel.stateSubject
                .o(AndroidSchedulers.mainThread())
                .p(ItemEventConsumer(DownloadStateUpdater(model, newspaperModel), 4)))
        val listenButton = findViewById<ImageButton>(R.id.item_listen)
        setupListenButton(listenButton, newspaperModel.newspaper)
    }

    override fun recycle() {
        super.recycle()
        subscriptions.d()
    }

    private inner class SelectionColorUpdater : (Boolean) -> Unit {
        override fun invoke(showSelected: Boolean) {
            val thumbnail = findViewById<ImageView>(R.id.thumbnail)
            val framePadder = findViewById<View>(R.id.thumbnail_frame)
            // In frame mode, selection sets a background drawable and a grey multiply tint, and
            // deselection removes both. Without the frame, only a green multiply tint is toggled.
            if (usingSelectionFrame) {
                if (showSelected) {
                    framePadder.background = ContextCompat.getDrawable(context, R.drawable.downloaded_publication_bg_selected)
                    thumbnail.setColorFilter(ColorFilters.create(ContextCompat.getColor(context, R.color.grey_3)), PorterDuff.Mode.MULTIPLY)
                } else {
                    framePadder.background = null
                    thumbnail.clearColorFilter()
                }
            } else {
                if (showSelected) {
                    thumbnail.setColorFilter(ColorFilters.create(ContextCompat.getColor(context, R.color.pressreader_main_green)), PorterDuff.Mode.MULTIPLY)
                } else {
                    thumbnail.clearColorFilter()
                }
            }
        }
    }

    private inner class DownloadStateUpdater(private val model: NewspaperItem, private val thumbnail: MyLibraryThumbnail) : (ItemStatusChanged.ItemEventType) -> Unit {
        override fun invoke(eventType: ItemStatusChanged.ItemEventType) {
            // Every state event re-runs refreshStatus and rebuilds the listen button, so the
            // button reflects the item's service and radio support as of the latest event.
            refreshStatus(model)
            val listenButton = findViewById<ImageButton>(R.id.item_listen)
            setupListenButton(listenButton, thumbnail.newspaper)
        }
    }

    fun setupListenButton(listenButton: ImageButton, ps: Newspaper) {
        // When the context is not a ServiceHost, the button is left untouched, including its
        // visibility.
        val serviceHost = context as? ServiceHost
        if (serviceHost != null) {
            var service: Service? = null
            val serviceName = ps.serviceName
            // A null or empty service name falls back to the active service; any other name is
            // looked up in the app's service manager.
            if (serviceName.isNullOrEmpty()) {
                service = ActiveServiceHolder.activeService()
            } else {
                val serviceManager = AppContainer.current().serviceManager
                service = serviceManager.findService(serviceName)
            }

            // Listening is enabled only when a service was found, that service is not disabled and
            // the item supports radio; a missing service counts as unsupported.
            val isRadioSupported = service != null && !service.isDisabled && ps.isRadioSupported()

            listenButton.isEnabled = isRadioSupported
            val color = if (isRadioSupported) R.color.colorOnSecondary else R.color.colorControlNormal
            listenButton.setColorFilter(ContextCompat.getColor(context, color))
            // The click listener gets the raw service name, which may be null or empty even when
            // the fallback service was used above.
            listenButton.setOnClickListener(ListenClickListener(serviceHost, ps, serviceName))
            listenButton.visibility = View.VISIBLE
        }
    }


    companion object {
        private val defaultPadding = 0
    }
}
