/*
 * A fixed row that clears search history. It shows link-styled text, and a tap goes to a
 * ClearHistoryClickListener built from this item. addHistorySection adds it only after history
 * rows and only while connected.
 */
package app.search;

import android.view.View;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.search.SearchListItem;

public final class ClearHistoryItem extends SearchAdapter2.ListItem {

    public final SearchAdapter2 owner;

    public ClearHistoryItem(final SearchAdapter2 owner, SearchAdapter2.ItemType type) {
        owner.super(null, type);
        this.owner = owner;
    }

    @Override
    public View bindView(View convertView) {
        SearchListItem v = (SearchListItem) convertView;
        if (v == null) {
            v = new SearchListItem(owner.getContext(), null);
        }
        v.txtTitle.setTextAppearance(owner.getContext(), R.style.search_links);
        v.txtTitle.setText(owner.getContext().getString(R.string.clear_history));
        // A new listener is made on each bind, so a recycled view never keeps a listener that
        // points at an older item.
        v.setOnClickListener(new ClearHistoryClickListener(this, 0));

        return v;
    }
}
