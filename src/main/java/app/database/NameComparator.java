/*
 * Orders categories by their display names with the supplied Collator, so the sort follows its
 * locale rather than raw character codes.
 */
package app.database;

import java.text.Collator;
import java.util.Comparator;

import app.catalog.Category;

public final class NameComparator implements Comparator {
    public final Collator collator;

    @Override
    public final int compare(Object left, Object right) {
        Collator collator = this.collator;
        Category first = (Category) left;
        Category second = (Category) right;
        return collator.compare(first.getDisplayName(), second.getDisplayName());
    }

    public NameComparator(Collator collator) {
        this.collator = collator;
    }
}
