package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsanor.camdennews.android.R;

/**
 * A one-line row of the search suggestions list (a history entry, a suggestion, a hot spot or a
 * link such as "Advanced search").
 */
public class SearchListItem extends FrameLayout {

    public final TextView txtTitle;

    public SearchListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_list_item, this, true);
        txtTitle = findViewById(R.id.search_item_title);
    }
}
