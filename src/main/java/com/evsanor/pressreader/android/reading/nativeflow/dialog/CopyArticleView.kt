package com.evsanor.pressreader.android.reading.nativeflow.dialog

import android.content.Context
import android.widget.EditText
import android.widget.FrameLayout

/**
 * Shows an article's text in a selectable field, so the reader can copy all or part of it.
 */
class CopyArticleView(context: Context) : FrameLayout(context) {

    val editText: EditText = EditText(context).apply {
        setTextIsSelectable(true)
        isFocusableInTouchMode = true
        background = null
    }

    init {
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
