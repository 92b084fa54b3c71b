/*
 * Models one page of an issue layout: its 1-based number, label, bounds, article regions, media
 * and blocks. Navigation and side checks ask the shared layout (a ParseContext) for its page list
 * and reading direction; that list is 0-based, so index number-2 is the previous page and number
 * the next. Hit testing maps a point to an article through its rectangles, and findRect picks the
 * visible rectangle nearest the reading start edge under the current zoom.
 */
package articles;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.core.layout.expunges.Expunge;

import database.CursorUtils;

import java.util.ArrayList;
import java.util.List;

import app.library.LibraryItem;

public class Page {
    public ParseContext layout;
    public LibraryItem issue;
    public int number;
    public String label;
    public String section;
    public PageRect bounds;
    public List<Article> regions;
    public List<PageMedia> media;
    public List<PageBlock> blocks;
    public ArrayList<Expunge> expunges;
    public int[] ids;

    /**
     * Joins ids with commas and no spaces, so {3, 7, 9} gives "3,7,9" and an empty array gives an
     * empty string.
     */
    public final String idsString() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (int id : ids) {
            if (first) {
                first = false;
            } else {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    /**
     * In right-to-left layouts the last page sits rightmost, otherwise page 1 does.
     */
    public boolean isRightmost() {
        return layout.isRightToLeft()
                ? number == layout.getPages(false).size()
                : number == 1;
    }

    public boolean isLeftmost() {
        return layout.isRightToLeft()
                ? number == 1
                : number == layout.getPages(false).size();
    }

    /**
     * With an odd page count in a left-to-right layout both of the last two pages count as the
     * paired end, so with 5 pages pages 4 and 5 match; right-to-left uses page 1.
     */
    public final boolean isPairedEnd() {
        if (layout.getPages(false).size() % 2 != 0) {
            return layout.isRightToLeft()
                    ? number == 1
                    : number == layout.getPages(false).size() || number + 1 == layout.getPages(false).size();
        }
        return layout.isRightToLeft()
                ? number == 1
                : number == layout.getPages(false).size();
    }

    /**
     * Get article at this point (from original article list, not scaled)
     *
     * @param x x coord in original coordinate system
     * @param y y coord in original coordinate system
     * @return article which is found, null if no
     */
    public final Article regionAt(float x, float y) {
        if (regions == null) {
            return null;
        }
        for (Article r : regions) {
            ArrayList rects = r.rects;
            if (rects == null || rects.isEmpty()) {
                continue;
            }
            for (PageRect rect : (ArrayList<PageRect>) rects) {
                // Coordinates are truncated to ints and rectangle edges are inclusive, so a point
                // on a shared border returns the first matching region in list order.
                int px = (int) x;
                int py = (int) y;
                if (px >= rect.left && px <= rect.left + rect.width
                        && py >= rect.top && py <= rect.top + rect.height) {
                    return r;
                }
            }
        }

        return null;
    }

    /**
     * Among the rects visible in the view, picks the one closest to the reading start edge.
     */
    public final PageRect findRect(View view, List<PageRect> rects, float scale, float zoomOffsetLeft, float zoomOffsetTop) {
        PageRect resultRect = null;
        for (PageRect rect : rects) {
            if (rect.top + rect.height < zoomOffsetTop) {
                // не попадает в интревал видимости
                continue;
            }

            // The visible window spans the zoom offset plus the view size divided by scale in page
            // units; a view 1000 wide at scale 2 covers 500 units from zoomOffsetLeft.
            if (rect.top > zoomOffsetTop + view.getHeight() / scale) {
                // не попадает в интревал видимости
                continue;
            }

            if (rect.left + rect.width < zoomOffsetLeft) {
                // не попадает в интревал видимости
                continue;
            }

            if (rect.left >= zoomOffsetLeft + view.getWidth() / scale) {
                // не попадает в интревал видимости
                continue;
            }

            if (resultRect != null) {
                float v1, v2;

                // Right-to-left compares each rect's right edge with the window's right edge, the
                // offset plus view width over scale; otherwise left edges are compared with the
                // window's left edge. Only a strictly smaller distance replaces the pick, so ties
                // keep the earlier rect.
                if (layout.isRightToLeft()) {
                    float center = view.getWidth() / scale;
                    v1 = Math.abs((rect.left + rect.width) - zoomOffsetLeft - center);
                    v2 = Math.abs((resultRect.left + resultRect.width) - zoomOffsetLeft - center);
                } else {
                    v1 = Math.abs((rect.left) - zoomOffsetLeft);
                    v2 = Math.abs((resultRect.left) - zoomOffsetLeft);
                }

                if (!(v1 < v2)) {
                    continue;
                }
            }

            resultRect = rect;
        }
        return resultRect;
    }

    public final Page leftPage() {
        // pageAt takes a 0-based index, so number is the next page and number-2 the previous one;
        // which of them lies on the left depends on the reading direction.
        int index = number;
        if (layout.isRightToLeft()) {
            index = number - 2;
        }
        return pageAt(index);
    }

    public final Page rightPage() {
        int index = number;
        if (!layout.isRightToLeft()) {
            index = number - 2;
        }
        return pageAt(index);
    }

    /** The page before this one in the issue, or null on the first page. */
    public final Page getPreviousPage() {
        return pageAt(number - 2);
    }

    /** The page after this one in the issue (number is 1-based), or null on the last page. */
    public final Page getNextPage() {
        return pageAt(number);
    }

    public final Page pageAt(int index) {
        // Out-of-range indexes give null rather than throwing.
        if (index >= 0 && index < layout.getPages(false).size()) {
            return layout.getPages(false).get(index);
        }
        return null;
    }


    @Override
    public final String toString() {
        return "Page " +
                number +
                (" " +
                        (!TextUtils.isEmpty(label)
                                && !String.valueOf(number).equals(label)
                                ? label
                                : "") +
                        (!TextUtils.isEmpty(section)
                                ? " " + "Section=" + section
                                : "") +
                        (layout != null && layout.getLibraryItem() != null
                                ? "From Issue Layout: " + layout.getLibraryItem().getIssueId()
                                : "") +
                        (issue != null
                                ? " From Issue: " + issue.getIssueId()
                                : ""));

    }

    public final boolean isRightSide() {
        if (!layout.isRightToLeft()) {
            // Left-to-right, odd numbers including page 1 are right-hand pages; right-to-left,
            // even numbers are.
            return number == 1 || number % 2 != 0;
        }
        return number != 1 && number % 2 == 0;
    }

    public Page() {
    }

    public Page(int i) {
        number = 1;
    }

    public static PageRect loadSize(LibraryItem item) {
        // Reads the first row's width and height and returns them as a rect at the origin; the
        // result is null when there is no cursor or no row, and the cursor is closed in every case
        // once obtained.
        Cursor c = CursorUtils.queryPageSize(item);
        if (c == null) {
            return null;
        }
        try {
            int widthIndex = c.getColumnIndex("width");
            int heightIndex = c.getColumnIndex("height");
            if (!c.moveToNext()) {
                return null;
            }
            return PageRect.parse("0 0 " + c.getInt(widthIndex) + " " + c.getInt(heightIndex));
        } finally {
            c.close();
        }
    }

    @Override
    public final int hashCode() {
        // Only layout, issue, number, label, section and bounds enter the hash; the region, media
        // and block lists do not.
        int result = 17;
        result = 31 * result + (layout != null ? layout.hashCode() : 0);
        result = 31 * result + (issue != null ? issue.hashCode() : 0);
        result = 31 * result + number;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (section != null ? section.hashCode() : 0);
        result = 31 * result + (bounds != null ? bounds.hashCode() : 0);
        return result;
    }

    public void selectInIssue() {
        // Stores the page number on the layout's library item as its current page.
        layout.getLibraryItem().setCurrentPage(number);
    }

    /** The 1-based page number. */
    public final int getPageNumber() {
        return number;
    }
}
