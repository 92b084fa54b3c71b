package com.evsanor.pressreader.android.reading.nativeflow.vh

/**
 * A holder of one flow row: the feed's parallax item holder, typed by the row's model.
 */
typealias FlowItemViewHolder<T> = app.feed.adapter.ParallaxViewHolder<T>
