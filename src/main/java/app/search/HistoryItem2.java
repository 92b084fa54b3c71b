/*
 * A row for one past search. It shows the entry's text, and a tap is handed to a
 * RegionClickListener along with that entry.
 */
package app.search;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchListItem;

import app.publications.ui.RegionClickListener;

public final class HistoryItem2 extends SearchAdapter2.ListItem {

    public final SearchAdapter2 owner;

    public HistoryItem2(final SearchAdapter2 owner, Object data, SearchAdapter2.ItemType type) {
        owner.super(data, type);
        this.owner = owner;
    }

    @Override
    public View bindView(View convertView) {
        SearchListItem v = (SearchListItem) convertView;
        if (v == null) {
            v = new SearchListItem(owner.getContext(), null);
        }

        // The cast needs data to be a HistoryItem. addHistorySection builds these rows only from
        // the history list, so the cast holds for rows made there.
        HistoryItem history = (HistoryItem) this.data;

        v.txtTitle.setText(history.text);
        v.setOnClickListener(new RegionClickListener(HistoryItem2.this, history, 1));

        return v;
    }
}
