/*
 * SAX start-element listener whose kind picks the action: kind 0 links the current article of an
 * ArticleParser2 to another article by the AID attribute, and any other kind copies the name
 * attribute into a ValueHolder.
 */
package app.newspaper.xml

import android.sax.StartElementListener
import app.common.ValueHolder
import articles.CrossLink
import java.util.UUID
import org.xml.sax.Attributes

class StartElementHandler(val target: Any, val kind: Int) : StartElementListener {
    private fun attachPrevLink(attrs: Attributes) {
        val article = (target as ArticleParser2).currentArticle
        // AID must be a UUID string, since UUID.fromString throws on any other format.
        article.prevLink = CrossLink(article, UUID.fromString(attrs.getValue("AID")))
    }

    private fun storeGuidStart(attrs: Attributes) {
        @Suppress("UNCHECKED_CAST")
        (target as ValueHolder<Any?>).value = attrs.getValue("name")
    }

    override fun start(attrs: Attributes) {
        when (kind) {
            0 -> attachPrevLink(attrs)
            else -> storeGuidStart(attrs)
        }
    }
}
