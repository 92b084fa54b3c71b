/*
 * Shows library items as a vertical list, one inflated row each, with a title and a
 * DownloadProgressView. Each holder owns a CompositeDisposable that it hands to the row's
 * DownloadItemViewModel. The holder clears it on every bind and when it is recycled, so a reused
 * row stops hearing updates for the item it showed before.
 */
package com.evsanor.pressreader.android.mylibrary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.click.BaseReaderActivity
import app.downloads.DownloadItemViewModel
import app.ixdarix.NewspaperOpenHelper
import app.ixdarix.NewspaperOpenPresenter
import app.library.LibraryItem
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import io.reactivex.disposables.CompositeDisposable

/**
 * The rows of the downloads list: each library item's title over its download state and progress.
 * A tap on the state follows the item's state: a download under way is marked for download, a
 * pending one is stopped, and any other issue opens in the reader.
 */
class DownloadedItemsAdapter : RecyclerView.Adapter<DownloadedItemsAdapter.ItemHolder>() {

    var items: List<LibraryItem> = emptyList()
        set(value) {
            field = value
            // Any change redraws every row, because this adapter does no diffing between the old
            // and new lists.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_library_downloaded_item, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onViewRecycled(holder: ItemHolder) {
        // clear, not dispose: a disposed CompositeDisposable would at once dispose anything added
        // on the next bind, leaving the reused row without updates.
        holder.subscription.clear()
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val subscription = CompositeDisposable()
        private val title: TextView = view.findViewById(R.id.downloaded_item_title)
        private val progress: DownloadProgressView = view.findViewById(R.id.downloaded_item_progress)

        fun bind(item: LibraryItem) {
            // Stops the previous item's subscriptions before this item's view model adds its own.
            subscription.clear()
            title.text = item.getTitle()
            // The callback casts its activity to BaseReaderActivity when it opens an issue, so it
            // throws a ClassCastException if the row sits in any other activity.
            progress.bind(DownloadItemViewModel(item, subscription, null) { activity, _, state ->
                when (state?.status) {
                    // The first two branches act on the item held in the progress state; the open
                    // branch uses the row's bound item.
                    NewspaperDownloadProgress.Status.Downloading -> state.item?.markForDownload()
                    NewspaperDownloadProgress.Status.Cloud -> state.item?.stopDownload()
                    else -> NewspaperOpenHelper.openWithOptions(
                        activity as BaseReaderActivity,
                        NewspaperOpenPresenter.OpenOptions(NewspaperInfo().apply {
                            // Only the cid, issue date and service name are set; the other fields
                            // keep their defaults (null, page 0).
                            cid = item.getCid()
                            issueDate = item.getIssueDate()
                            serviceName = item.getServiceName()
                        }).apply {
                            openAfterLoad = true
                            fromLibrary = true
                        },
                        null
                    )
                }
            })
        }
    }
}
