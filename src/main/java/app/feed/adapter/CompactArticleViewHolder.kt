package app.feed.adapter

import android.view.View

/**
 * A compact feed card: title, image and status line without the preview text. The hook, when
 * given, runs after every bind.
 */
class CompactArticleViewHolder(view: View, hook: ((ArticleFlowHolder) -> Unit)?) : ArticleFlowHolder(view) {

    init {
        if (hook != null) {
            onBound = hook
        }
    }

    override fun allowsDescription() = false
}
