/*
 * Search header block of the RSS article type, with view type 18 and a mutable expanded flag.
 */
package app.viewmodel;

import app.catalog.items.SearchHeaderBlock;

public final class RssSectionItem extends SearchHeaderBlock {
    public boolean expanded;

    public RssSectionItem(boolean z) {
        super(SearchHeaderBlock.ArticleType.RSS);
        this.expanded = z;
    }

    @Override
    public final int getType() {
        return 18;
    }
}
