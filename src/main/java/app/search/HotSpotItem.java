/*
 * A row for one hot spot. It shows the hot spot's title, and a tap passes the same HotSpotInfo to
 * an ArticleClickListener.
 */
package app.search;

import android.view.View;

import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.pressreader.android.search.SearchListItem;

import app.feed.adapter.ArticleClickListener;

public final class HotSpotItem extends SearchAdapter2.ListItem {

    public final SearchAdapter2 owner;

    public HotSpotItem(final SearchAdapter2 owner, Object data, SearchAdapter2.ItemType type) {
        owner.super(data, type);
        this.owner = owner;
    }

    @Override
    public View bindView(View convertView) {
        // Recycled views come only from rows of the same ItemType, so this cast holds, and a new
        // SearchListItem is made only when none is offered.
        SearchListItem v = (SearchListItem) convertView;
        if (v == null) {
            v = new SearchListItem(owner.getContext(), null);
        }

        // addHotSpotsSection fills data from the hot spot list, so the cast holds.
        HotSpotInfo hotSpot = (HotSpotInfo) this.data;

        v.txtTitle.setText(hotSpot.title);
        v.setOnClickListener(new ArticleClickListener(HotSpotItem.this, hotSpot, 1));

        return v;
    }
}
