package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * The hub's row of Braze banners: one line per banner, then the button that shows all titles.
 */
class BannersView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface Listener {
        fun onBannerClicked(id: String, url: String)
        fun onShowAllClicked()
    }

    private var listener: Listener? = null

    init {
        orientation = VERTICAL
    }

    /** Replaces the lines with one per banner; a banner opens its link. */
    fun setBanners(banners: List<HubItem.BrazeBanner>) {
        removeAllViews()
        for (banner in banners) {
            val line = TextView(context)
            line.text = banner.title ?: banner.description
            line.setOnClickListener { banner.url?.let { url -> listener?.onBannerClicked(banner.id, url) } }
            addView(line)
        }
        val showAll = TextView(context)
        showAll.setText(R.string.see_all)
        showAll.setOnClickListener { listener?.onShowAllClicked() }
        addView(showAll)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
