/*
 * A row for one catalog publication. It shows the title, plus the issue date formatted with the
 * adapter's shared formatter when one is set, and a tap opens the publication through
 * SourceClickListener.
 */
package app.search;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.search.SearchSourceListItem;

import java.text.SimpleDateFormat;

public final class SourceItem extends SearchAdapter2.ListItem {

    public final SearchAdapter2 owner;
    public final SimpleDateFormat dateFormat;

    public SourceItem(final SearchAdapter2 owner, Object data, SearchAdapter2.ItemType type, SimpleDateFormat dateFormat) {
        owner.super(data, type);
        this.owner = owner;
        this.dateFormat = dateFormat;
    }

    @Override
    public View bindView(View convertView) {
        // Only Sources rows recycle into this view, so the cast holds, and a new
        // SearchSourceListItem is made only when none is offered.
        SearchSourceListItem v = (SearchSourceListItem) convertView;
        if (v == null) {
            v = new SearchSourceListItem(owner.getContext(), null);
        }

        Publication publication = (Publication) this.data;

        v.getTxtTitle().setText(publication.title);
        v.setOnClickListener(new SourceClickListener(SourceItem.this, publication));

        // A recycled row may still show another publication's date, so the description is hidden
        // explicitly when issueDate is null.
        if (publication.issueDate != null) {
            String date = dateFormat.format(publication.issueDate);
            v.getTxtDescription().setText(date);
            v.getTxtDescription().setVisibility(View.VISIBLE);
        } else {
            v.getTxtDescription().setVisibility(View.GONE);
        }

        return v;
    }
}
