package app.feed.model;

import app.catalog.items.SearchHeaderBlock;

/**
 * A section header that carries a description line under its title.
 */
public class SearchHeaderDetail extends SearchHeaderBlock {

    public String description;

    public SearchHeaderDetail(ArticleType type, String description) {
        super(type);
        this.description = description;
    }
}
