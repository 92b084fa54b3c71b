package com.evsanor.pressreader.android.core.catalog

import androidx.appcompat.app.AppCompatActivity

/**
 * A screen whose content a posted task reloads (SlideshowRunnable's other kind calls [refresh]).
 */
abstract class RefreshableActivity : AppCompatActivity() {
    abstract fun refresh()
}
