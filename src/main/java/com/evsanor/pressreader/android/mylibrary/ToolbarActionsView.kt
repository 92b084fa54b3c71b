/*
 * Inflates the library toolbar layout and holds the view model handed to bind. Its composite of
 * disposables is disposed when the view leaves the window.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evsanor.camdennews.android.R
import io.reactivex.disposables.CompositeDisposable
import app.issues.MyLibraryViewModel

class ToolbarActionsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val disposables = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.my_library_toolbar, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // dispose, unlike clear, leaves the composite unusable. Anything added after a detach is
        // disposed at once.
        disposables.dispose()
    }

    /** The library screen's view model; the toolbar's actions work on its items. */
    var viewModel: MyLibraryViewModel? = null
        /**
         * Only bind can set it, and it stays null until bind is called.
         */
        private set

    fun bind(viewModel: MyLibraryViewModel) {
        this.viewModel = viewModel
    }
}
