/*
 * A fixed row that offers advanced search. It carries no data, so each bind sets the same styled
 * link text and a fresh ViewClickListener for this item.
 */
package app.search;

import android.view.View;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.search.SearchListItem;

import app.events.ui.ViewClickListener;

public final class AdvancedSearchItem extends SearchAdapter2.ListItem {

    public final SearchAdapter2 owner;

    public AdvancedSearchItem(final SearchAdapter2 owner, SearchAdapter2.ItemType type) {
        owner.super(null, type);
        this.owner = owner;
    }

    @Override
    public View bindView(View convertView) {
        SearchListItem v = (SearchListItem) convertView;
        // The cast holds because getItemViewType keeps rows of one ItemType apart, so a recycled
        // view is always a SearchListItem. Only a null convertView builds a new row.
        if (v == null) {
            v = new SearchListItem(owner.getContext(), null);
        }
        v.txtTitle.setTextAppearance(owner.getContext(), R.style.search_links);
        v.txtTitle.setText(owner.getContext().getString(R.string.advanced_search));
        v.setOnClickListener(new ViewClickListener(this, 2));

        return v;
    }
}
