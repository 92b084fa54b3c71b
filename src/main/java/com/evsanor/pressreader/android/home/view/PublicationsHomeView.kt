package com.evsanor.pressreader.android.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The publications block of the home feed; its listener hears the block's actions.
 */
class PublicationsHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    interface Listener {
        fun onPrimaryAction(view: View)
        fun onSecondaryAction(view: View)
    }

    /** Read at click time. */
    var listener: Listener? = null
}
