/*
 * Sorts countries with the "_i" entry ahead of all others, and the rest by name as the Collator
 * ranks them.
 */
package app.database;

import java.text.Collator;
import java.util.Comparator;

import app.catalog.Country;

public final class CountryOrderComparator implements Comparator {
    public final Collator collator;

    @Override
    public final int compare(Object left, Object right) {
        Collator collator = this.collator;
        Country first = (Country) left;
        Country second = (Country) right;
        // The left argument is checked first, so a "_i" left side yields -1 before the right side
        // is looked at.
        return "_i".equals(first.isoCode)
                ? -1
                : "_i".equals(second.isoCode)
                    ? 1
                    : collator.compare(first.name, second.name);
    }

    public CountryOrderComparator(Collator collator) {
        this.collator = collator;
    }
}
