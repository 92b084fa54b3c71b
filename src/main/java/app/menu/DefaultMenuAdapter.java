/*
 * Passes a list of any MenuItem2 subtype, through a raw-typed cast, to MenuAdapter unchanged.
 */
package app.menu;

import android.content.Context;

import java.util.List;

public final class DefaultMenuAdapter extends MenuAdapter {

    public DefaultMenuAdapter(Context context, List<? extends MenuItem2> list) {
        super(context, (List) list);
    }
}
