package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.issues.MyLibraryViewModel

/** The action bar of the library screen; its actions work on the view model's items. */
class ToolbarActionsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var viewModel: MyLibraryViewModel? = null
        private set

    fun bind(viewModel: MyLibraryViewModel) {
        this.viewModel = viewModel
    }
}
