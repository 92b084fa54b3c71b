/*
 * SAX start-element handler that appends a new TitleText, built from the element's "text"
 * attribute, for each element it sees. WordRectListener then attaches rectangles to the last entry
 * added.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.sax.StartElementListener;

import java.util.List;

import articles.TitleText;

import org.xml.sax.Attributes;

public final class WordElementListener implements StartElementListener {
    public final List titles;

    public WordElementListener(List titles) {
        this.titles = titles;
    }

    @Override
    public final void start(Attributes attributes) {
        this.titles.add(new TitleText(attributes.getValue("text")));
    }
}
