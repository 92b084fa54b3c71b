/*
 * An article flow holder that leaves all binding and layout to the base class.
 */
package app.feed.adapter;

import android.view.View;

public final class PlainCardHolder extends ArticleFlowHolder {
    public static final int viewType = 0;

    public PlainCardHolder(View itemView) {
        super(itemView);
    }
}
