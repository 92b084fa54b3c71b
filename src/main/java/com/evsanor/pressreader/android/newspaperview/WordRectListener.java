package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Rect;
import android.sax.StartElementListener;

import java.util.List;

import articles.TitleText;

import org.xml.sax.Attributes;

/**
 * SAX start-element handler that adds one rectangle, read from the x, y, w and h attributes, to
 * the most recently added TitleText.
 */
public final class WordRectListener implements StartElementListener {
    public final List titles;

    public WordRectListener(List titles) {
        this.titles = titles;
    }

    @Override
    public final void start(Attributes attributes) {
        List titles = this.titles;
        // The list must already hold a TitleText. An empty list makes the index -1 and throws.
        TitleText title = (TitleText) titles.get(titles.size() - 1);
        // A missing or non-numeric attribute makes parseInt throw NumberFormatException.
        int x = Integer.parseInt(attributes.getValue("x"));
        int y = Integer.parseInt(attributes.getValue("y"));
        int w = Integer.parseInt(attributes.getValue("w"));
        int h = Integer.parseInt(attributes.getValue("h"));
        Rect area = new Rect(x, y, x + w, y + h);
        title.lines.add(area);
        // The scale is set only from the first rectangle: its width divided by the title's
        // measured width. For example, 300 / 150 gives 2.0.
        if (title.lines.size() == 1) {
            float width = TitleText.sharedPaint.measureText(title.title);
            title.scale = ((float) ((Rect) title.lines.get(0)).width()) / width;
        }
    }
}
