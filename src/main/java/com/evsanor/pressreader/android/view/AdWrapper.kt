package com.evsanor.pressreader.android.view

import android.content.Context
import android.widget.FrameLayout

/** The container of a list's ad row; the ad's view is added to it when the row is bound. */
class AdWrapper(context: Context) : FrameLayout(context)
