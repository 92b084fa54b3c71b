package com.evsanor.pressreader.android.newspaperview

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.collections.CommentsThreadAdapter
import com.evsanor.camdennews.android.R
import dialogs.DialogListeners
import functions.BiConsumer
import functions.Predicate
import links.LinkHandler
import reactive.Emitter
import reactive.EmitterSource
import app.account2.DialogButtonListener

/**
 * Each interface method casts target to its own type: a two-argument function, a one-argument
 * Boolean function, a CommentsThreadAdapter item holder or RenderEvents. Only the method matching the
 * wrapped target may be called.
 */
class ViewCallbackAdapter(@JvmField val target: Any) : EmitterSource, Predicate, BiConsumer, LinkHandler.ExternalLinkCallback {
    override fun accept(first: Any?, second: Any?) {
        (target as (Any?, Any?) -> Any?).invoke(first, second)
    }

    /**
     * Shows a confirmation dialog whose message includes the url. The yes button passes the holder
     * and url on to DialogButtonListener.
     */
    override fun openExternalLink(url: String?) {
        val holder: RecyclerView.ViewHolder = target as CommentsThreadAdapter.ItemViewHolder
        val builder = AlertDialog.Builder(holder.itemView.context, R.style.Theme_Pressreader_Info_Dialog_Alert)
        builder.j(R.string.app_name)
        val message = holder.itemView.context.getString(R.string.navigate_external_link, url)
        builder.a.f = message
        builder.d(R.string.btn_no, DialogListeners.dismiss)
        builder.g(R.string.btn_yes, DialogButtonListener(holder, url, 1))
        builder.l()
    }

    override fun test(value: Any?): Boolean {
        return (target as (Any?) -> Boolean).invoke(value)
    }

    /**
     * Hands the emitter to the render events target, which sends through it.
     */
    override fun subscribe(emitter: Emitter) {
        (target as BaseRenderView.RenderEvents).emitter = emitter
    }
}
