package app.library;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.List;

import app.common.ValueHolder;
import app.pdf.PageRange;
import logging.Logger;

/**
 * Activation response: a PageRange element opens a range of pages that can be downloaded as its
 * own PDF; the range becomes current so that its Url children are added to it.
 */
public final class PageRangeStartListener implements StartElementListener {
    public final ValueHolder currentRange;
    public final List<PageRange> pageRanges;

    public PageRangeStartListener(ValueHolder currentRange, List<PageRange> pageRanges) {
        this.currentRange = currentRange;
        this.pageRanges = pageRanges;
    }

    @Override
    public void start(Attributes attributes) {
        try {
            int first = Integer.parseInt(value(attributes, "From", "Start", "FirstPage").trim());
            int last = Integer.parseInt(value(attributes, "To", "End", "LastPage").trim());
            PageRange range = new PageRange(first, last);
            pageRanges.add(range);
            currentRange.value = range;
        } catch (RuntimeException e) {
            Logger.log(e);
            currentRange.value = null;
        }
    }

    private static String value(Attributes attributes, String... names) {
        for (String name : names) {
            String value = attributes.getValue(name);
            if (value == null) {
                value = attributes.getValue("", name);
            }
            if (value != null) {
                return value;
            }
        }
        throw new IllegalArgumentException("PageRange without " + names[0]);
    }
}
