package app.feed.model;

import app.catalog.items.SearchHeaderBlock;

/**
 * A section header row of the feed that shows its own title.
 */
public class SectionHeader extends SearchHeaderBlock {

    public final String title;

    public SectionHeader(String title) {
        super(ArticleType.HEADER);
        this.title = title;
        this.text = title;
    }
}
