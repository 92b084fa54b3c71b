/*
 * Integer page rectangle kept as left, top, width and height. It is built from strings, a RectF or
 * ints, and converted to an Android Rect or a scaled RectF whose right and bottom edges are
 * derived from the size.
 */
package articles;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

public final class PageRect
{
    public int left;
    public int top;
    public int width;
    public int height;
    
    public final void setAll(final String s, final String s2, final String s3, final String s4) {
        this.left = this.parseCoord(s);
        this.top = this.parseCoord(s2);
        this.width = this.parseCoord(s3);
        this.height = this.parseCoord(s4);
    }
    
    /**
     * Text with a comma or dot is parsed as a float and truncated, e.g. "12.7" gives 12 while
     * "12,5" fails and gives 0. Other text tries int first, then float. Null, empty or unparsable
     * text gives 0 instead of throwing.
     */
    public final int parseCoord(final String str) {
        boolean b;
        if (TextUtils.isEmpty((CharSequence)str)) {
            b = false;
        }
        else if (str.contains(",") || str.contains(".")) {
            b = true;
        }
        else {
            b = false;
        }
        if (b) {
            try {
                return (int)Float.parseFloat(str);
            }
            catch (Throwable t) {
                return 0;
            }
        }
        try {
            return Integer.parseInt(str);
        }
        catch (Throwable t2) {
            try {
                return (int)Float.parseFloat(str);
            }
            catch (Throwable t3) {
                return 0;
            }
        }
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final PageRect pageRect = (PageRect)o;
        return this.left == pageRect.left && this.top == pageRect.top && this.width == pageRect.width && this.height == pageRect.height;
    }
    
    @Override
    public final int hashCode() {
        return ((this.left * 31 + this.top) * 31 + this.width) * 31 + this.height;
    }
    
    /**
     * Needs at least four space-separated parts; fewer throw ArrayIndexOutOfBoundsException, which
     * parse turns into null. Extra parts are ignored, and doubled spaces give empty parts that
     * read as 0.
     */
    public PageRect(final String s) {
        final String[] split = s.split(" ");
        this.setAll(split[0], split[1], split[2], split[3]);
    }
    
    public PageRect(final String s, final String s2, final String s3, final String s4) {
        this.setAll(s, s2, s3, s4);
    }
    
    /**
     * Width and height come from RectF and are truncated separately, so a rect from 0.5 to 10.4
     * gets left 0 and width 9.
     */
    public PageRect(final RectF rectF) {
        this.left = (int)rectF.left;
        this.top = (int)rectF.top;
        this.width = (int)rectF.width();
        this.height = (int)rectF.height();
    }
    
    public PageRect(final int left, final int top, final int width, final int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
    
    public static PageRect parse(final String s) {
        try {
            return new PageRect(s);
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    public final Rect toRect() {
        return new Rect(this.left, this.top, this.left + this.width, this.top + this.height);
    }
    
    /**
     * Multiplies both corners by the scale, e.g. left 10 and width 20 at 1.5 give 15 to 45.
     */
    public final RectF scaled(final float n) {
        return new RectF(this.left * n, this.top * n, (this.left + this.width) * n, (this.top + this.height) * n);
    }
}
