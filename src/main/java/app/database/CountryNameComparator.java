/*
 * Orders countries so the entry whose isoCode is "_i" comes first, and all others by name as the
 * supplied Collator ranks them.
 */
package app.database;

import java.text.Collator;
import java.util.Comparator;

import app.catalog.Country;

public final class CountryNameComparator implements Comparator {
    public final Collator collator;

    @Override
    public final int compare(Object left, Object right) {
        Country country = (Country) left;
        Country other = (Country) right;
        String code = "_i";
        // Example: comparing "_i" with any country gives -1, whatever the names.
        return code.equals(country.isoCode)
                ? -1
                : code.equals(other.isoCode)
                    ? 1
                    : this.collator.compare(country.name, other.name);
    }

    public CountryNameComparator(Collator collator) {
        this.collator = collator;
    }
}
