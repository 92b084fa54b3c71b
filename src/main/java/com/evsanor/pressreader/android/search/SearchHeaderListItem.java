/*
 * Inflates search_header_list_item into itself and keeps its search_item_title TextView, which
 * callers reach through getTxtTitle to set the section text. Only the constructor with context and
 * attributes exists, the one used when the view is inflated from XML.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsanor.camdennews.android.R;

/**
 * The title row above a section of the search suggestions list.
 */
public class SearchHeaderListItem extends FrameLayout {

    private final TextView txtTitle;

    public SearchHeaderListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_header_list_item, this, true);
        txtTitle = findViewById(R.id.search_item_title);
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }
}
