package articles;

import java.util.UUID;

/**
 * A link from an article to its continuation, or from a continuation back to its start, in the
 * same issue layout.
 */
public final class CrossLink {
    public final Article source;
    public final UUID targetId;
    public PageRect rect;

    public CrossLink(Article source, UUID targetId) {
        this.source = source;
        this.targetId = targetId;
    }

    /**
     * The linked article, looked up in the layout the source article was parsed from; null while
     * the layout is not known or does not hold it.
     */
    public Article getArticle() {
        ParseContext layout = source.layout;
        if (layout == null || targetId == null) {
            return null;
        }
        return layout.findArticle(targetId.toString());
    }
}
