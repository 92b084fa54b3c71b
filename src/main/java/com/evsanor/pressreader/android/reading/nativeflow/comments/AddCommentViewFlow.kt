/*
 * Inflates the article flow's add-comment layout into a plain FrameLayout when it is constructed,
 * and has no behaviour of its own.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.evsanor.camdennews.android.R

class AddCommentViewFlow constructor(context: Context, commentsThreadView: BaseCommentsThreadView) : FrameLayout(context, null, 0) {

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.article_flow_add_comment, this)
    }
}
