/*
 * Inflates search_sources_item into itself and keeps two of its TextViews, search_item_title and
 * search_item_description. Callers fill them through the getters with the title and the line under
 * it. The only constructor takes context and attributes, as XML inflation needs.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsanor.camdennews.android.R;

/**
 * A title row of the search suggestions list: the title and, under it, the latest issue date.
 */
public class SearchSourceListItem extends FrameLayout {

    private final TextView txtTitle;
    private final TextView txtDescription;

    public SearchSourceListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_sources_item, this, true);
        txtTitle = findViewById(R.id.search_item_title);
        // Both views are found once here, so each getter returns the same instance every time.
        txtDescription = findViewById(R.id.search_item_description);
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    public TextView getTxtDescription() {
        return txtDescription;
    }
}
