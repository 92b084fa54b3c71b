/*
 * Normalises a title: null becomes an empty string and only the first character is upper-cased,
 * e.g. "news" becomes "News", while a one-character title is upper-cased whole. One static Paint
 * is shared by all instances.
 */
package articles;

import android.graphics.Paint;

import java.util.ArrayList;

public final class TitleText {
    public static final Paint sharedPaint;
    public final ArrayList lines;
    public float scale;
    public String title;
    
    static {
        sharedPaint = new Paint();
    }
    
    public TitleText(String title) {
        this.lines = new ArrayList();
        if (title == null) {
            title = "";
        }
        this.title = title;
        if (this.title.length() > 0) {
            if (this.title.length() > 1) {
                this.title = String.valueOf(this.title.substring(0, 1).toUpperCase()) + this.title.substring(1);
                return;
            }
            this.title = this.title.toUpperCase();
        }
    }
}
