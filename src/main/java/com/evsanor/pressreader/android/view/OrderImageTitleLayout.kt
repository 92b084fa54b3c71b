/*
 * A relative layout that inflates the order title layout into itself and forwards title text to
 * the OrderImageTitle inside it.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.evsanor.camdennews.android.R

class OrderImageTitleLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    val title: OrderImageTitle

    init {
        // Inflating with this as the attached parent returns this layout, so findViewById searches
        // the freshly inflated children.
        title = LayoutInflater.from(context)
                .inflate(R.layout.order_title_layout, this)
                .findViewById(R.id.thumbnailTitle)
    }

    fun setData(titleText: String?) {
        title.setTitle(titleText)
    }
}
