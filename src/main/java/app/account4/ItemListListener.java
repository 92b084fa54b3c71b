/*
 * SAX listener that, for each start element it sees, appends one NewspaperEntry built from the
 * element's attributes to a caller-owned list.
 */
package app.account4;

import android.sax.StartElementListener;

import java.util.List;

import org.xml.sax.Attributes;

import app.download.NewspaperEntry;

public final class ItemListListener implements StartElementListener {
    public final List items;

    public ItemListListener(List items) {
        this.items = items;
    }

    @Override
    public final void start(Attributes attributes) {
        items.add(new NewspaperEntry(attributes));
    }
}
