/*
 * Shows a MyLibraryViewModel's downloaded items in a grid whose column count comes from an integer
 * resource. bind drops earlier subscriptions and remembers the view model. It pushes the column
 * count as the visible item count and subscribes to downloadedItems on the main thread. Each
 * emission swaps the placeholder and the adapter's items. Detaching clears the subscriptions, and
 * re-attaching subscribes again to the remembered view model, so items keep flowing only between
 * bind and detach or after a later attach.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.camdennews.android.R
import decorations.KeylineDecoration
import app.view.actions.ViewMode
import app.issues.MyLibraryViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

open class DownloadedView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var recyclerView: RecyclerView? = null
    var placeholderView: View? = null

    var columnCount: Int = 0

    private val subscriptions = CompositeDisposable()
    private val itemsAdapter = DownloadedItemsAdapter()
    private var boundViewModel: MyLibraryViewModel? = null

    constructor(context: Context) : this(context, null)

    init {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)

        val out = TypedValue()
        // Resolves references, so out.data holds the integer itself. For example, a resource value
        // of 3 gives three columns. It must be at least 1: GridLayoutManager rejects a span count
        // below 1, and bind divides by this count.
        resources.getValue(R.integer.download_expanded_view_cols, out, true)
        columnCount = out.data

        val layoutManager = GridLayoutManager(context, columnCount)

        placeholderView = findViewById(R.id.downloads_placeholder)
        // Stays null when the layout has no such id, and the safe call then skips the setup.
        recyclerView = findViewById<RecyclerView>(R.id.downloads_recycler_view)?.apply {
            this.layoutManager = layoutManager
            adapter = itemsAdapter
            addItemDecoration(
                KeylineDecoration(
                    resources.getDimension(R.dimen.keyline_1).toInt()
                )
            )
        }

        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
    }

    /**
     * Binds the library's downloaded items: the row has room for one grid row of them, and the
     * placeholder stands in while there are none. Loading the items sizes their covers to a column.
     */
    fun bind(viewModel: MyLibraryViewModel) {
        // Without this, rebinding to another view model would leave the old subscription pushing
        // that model's items into the same adapter.
        subscriptions.clear()
        boundViewModel = viewModel
        // One item per column fills exactly one grid row.
        viewModel.visibleItemsCount.onNext(columnCount)
        subscribeItems(viewModel)
        // Loaded once; later changes of the library reload the view model's items themselves.
        if (!viewModel.downloadedItems.hasValue()) {
            val metrics = resources.displayMetrics
            // The first argument is the cover width in pixels: screen width divided by columns.
            // For example, 1080 px with 3 columns gives 360 px.
            viewModel.loadItems(metrics.widthPixels / columnCount, metrics.widthPixels, metrics.heightPixels)
        }
    }

    private fun subscribeItems(viewModel: MyLibraryViewModel) {
        subscriptions.add(viewModel.downloadedItems.observeOn(AndroidSchedulers.mainThread()).subscribe { items ->
            placeholderView?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            itemsAdapter.items = items
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The size check stops a second subscription when bind already subscribed before
        // attachment. Nothing happens if bind was never called.
        if (subscriptions.size() == 0) boundViewModel?.let { subscribeItems(it) }
    }

    override fun onDetachedFromWindow() {
        // clear, not dispose, keeps the composite usable so onAttachedToWindow can add a new
        // subscription.
        subscriptions.clear()
        super.onDetachedFromWindow()
    }

    private fun setMode(mode: ViewMode) {
        val recyclerView = this.recyclerView ?: return

        when (mode) {
            ViewMode.Grid -> recyclerView.layoutManager = GridLayoutManager(recyclerView.context, columnCount)
            ViewMode.List -> recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            else -> {}
        }
    }
}
