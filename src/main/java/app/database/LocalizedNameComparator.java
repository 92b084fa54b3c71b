/*
 * Orders catalog entries by the localized name of each entry's item, compared with the supplied
 * Collator, so accents and case follow its locale and strength.
 */
package app.database;

import java.text.Collator;
import java.util.Comparator;

public final class LocalizedNameComparator implements Comparator {
    public final Collator collator;

    @Override
    public final int compare(Object left, Object right) {
        Collator collator = this.collator;
        CatalogRepository.CatalogEntry first = (CatalogRepository.CatalogEntry) left;
        CatalogRepository.CatalogEntry second = (CatalogRepository.CatalogEntry) right;
        return collator.compare(first.item.getLocalizedName(), second.item.getLocalizedName());
    }

    public LocalizedNameComparator(Collator collator) {
        this.collator = collator;
    }
}
