/*
 * An article flow holder that adds nothing to the base class except its view type.
 */
package app.feed.adapter;

import android.view.View;

public final class BareCardHolder extends ArticleFlowHolder {

    public static final int viewType = 0;
    public BareCardHolder(View itemView) {
        super(itemView);
    }

}
