/*
 * Inflates the filter panel layout and fills its recycler view with a MyLibraryFilterAdapter in a
 * vertical linear list. The adapter's callback is a CallbackAdapter wrapping this panel. The
 * adapter is kept in a public field, and setIsPopup later reaches the same adapter through the
 * recycler view.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.CallbackAdapter
import com.evsanor.camdennews.android.R

class DownloadedFilterPanelView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var adapter: MyLibraryFilterAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.my_library_filter_panel_view, this)

        adapter = MyLibraryFilterAdapter(context).apply {
            callback = CallbackAdapter(this@DownloadedFilterPanelView)
        }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DownloadedFilterPanelView.adapter
        }
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * Gets the adapter from the recycler view, not from the field. The cast holds only while the
     * adapter set in init is still the recycler's adapter.
     */
    fun setIsPopup(isPopup: Boolean) {
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            (adapter as MyLibraryFilterAdapter).isPopup = isPopup
        }
    }
}
