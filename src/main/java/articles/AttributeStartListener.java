/*
 * Handles the start of an XML element in one of two modes chosen by kind: it either opens a new
 * ArticleImage on an article builder from the element's region and id attributes, or copies every
 * attribute of the element into a map keyed by local name.
 */
package articles;

import android.sax.StartElementListener;

import java.util.HashMap;
import java.util.UUID;

import org.xml.sax.Attributes;

public final class AttributeStartListener implements StartElementListener {
    /**
     * 0 starts a new ArticleImage on the ArticleBuilder target; any other value copies all attributes
     * into the HashMap target.
     */
    public final int kind;
    public final Object target;

    public AttributeStartListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void start(Attributes attributes) {
        switch (kind) {
            case 0:
                ArticleImage.ArticleBuilder articleBuilder = (ArticleImage.ArticleBuilder) target;
                articleBuilder.article = new ArticleImage();
                // regionguid must be a UUID string and id a decimal long; UUID.fromString and
                // Long.parseLong throw on a missing or malformed value, which stops the parse.
                articleBuilder.article.regionGuid = UUID.fromString(attributes.getValue("regionguid"));
                articleBuilder.article.articleId = Long.parseLong(attributes.getValue("id"));
                articleBuilder.article.region = articleBuilder.regionRef;
                return;
            default:
                HashMap hashMap = (HashMap) target;
                for (int i = 0; i < attributes.getLength(); i++) {
                    // A repeated local name overwrites the earlier value in the map.
                    hashMap.put(attributes.getLocalName(i), attributes.getValue(i));
                }
                return;
        }
    }
}
