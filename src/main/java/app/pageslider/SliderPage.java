/*
 * One selectable entry in the page slider. It holds a page, the page-number bounds it covers, a
 * display label built once in the constructor, and per-bind state for selection and measured size.
 */
package app.pageslider;

import android.text.TextUtils;

import articles.Page;

import com.evsanor.camdennews.android.R;

import app.di4.AppContainer;

public final class SliderPage {
    public final int[] bounds;
    public final String label;
    public Page page;
    public boolean selected;
    public int measuredWidth;

    public SliderPage(Page page, int[] bounds) {
        this.page = page;
        this.bounds = bounds;

        // Uses page.label when present, else the page number. The section becomes the title unless
        // it is empty or equals the number, in which case a string resource replaces it.
        // Right-to-left pages put the title first, e.g. page 7 with section Sports gives "7
        // Sports", or "Sports 7" when right to left.
        final String pageNumber = TextUtils.isEmpty(page.label) ? String.valueOf(page.number) : page.label;
        final String page_title = !TextUtils.isEmpty(page.section) && !page.section.equals(String.valueOf(page.number)) ? page.section : AppContainer.current().appContext.getString(R.string.btn_page);
        final String pageDescription = page.layout.isRightToLeft() ? page_title + " " + pageNumber : pageNumber + " " + page_title;
        this.label = pageDescription;
    }

    public final boolean containsPage(final Page page) {
        // Only the first and last elements of bounds are read, as an inclusive range; bounds {4,
        // 5, 6} contains pages 4 through 6. A null page or null bounds gives false.
        return page != null && bounds != null && page.number >= bounds[0] && page.number <= bounds[bounds.length - 1];
    }

    @Override
    public final String toString() {
        if (!TextUtils.isEmpty(label)) {
            return label;
        }
        return super.toString();
    }
}
