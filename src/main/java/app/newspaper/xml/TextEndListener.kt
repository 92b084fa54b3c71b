/*
 * SAX end-text listener whose kind picks the action: kind 0 parses the element text as a PageRect
 * for the current article's prevLink, and any other kind stores the text in a ValueHolder.
 */
package app.newspaper.xml

import android.sax.EndTextElementListener
import app.common.ValueHolder
import articles.PageRect

class TextEndListener(val target: Any, val kind: Int) : EndTextElementListener {
    private fun handleRect(content: String) {
        val instance = target as ArticleParser2
        val rect = PageRect.parse(content)
        // prevLink must already exist, as StartElementHandler kind 0 sets it. Text that does not
        // parse gives null and leaves the earlier rect in place.
        if (rect != null) {
            instance.currentArticle.prevLink.rect = rect
        }
    }

    private fun handleGuidContent(content: String) {
        @Suppress("UNCHECKED_CAST")
        (target as ValueHolder<Any?>).value = content
    }

    override fun end(content: String) {
        when (kind) {
            0 -> handleRect(content)
            else -> handleGuidContent(content)
        }
    }
}
