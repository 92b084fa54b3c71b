/*
 * Orders languages by their value field using the supplied Collator, so sorting follows its locale
 * rules instead of plain string order.
 */
package app.database;

import java.text.Collator;
import java.util.Comparator;

import app.catalog.Language;

public final class ValueComparator implements Comparator {
    public final Collator collator;

    @Override
    public final int compare(Object left, Object right) {
        Collator collator = this.collator;
        Language first = (Language) left;
        Language second = (Language) right;
        return collator.compare(first.value, second.value);
    }

    public ValueComparator(Collator collator) {
        this.collator = collator;
    }
}
