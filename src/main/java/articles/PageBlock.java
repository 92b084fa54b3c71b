package articles;

import java.util.ArrayList;

/**
 * A block of a page's layout.
 */
public final class PageBlock {

    /**
     * What a tap on the block does: "Phone", "Email", "Url" and the like.
     */
    public String kind = "";

    /**
     * The block's words on the page.
     */
    public final ArrayList<PageRect> rects = new ArrayList<>();
}
