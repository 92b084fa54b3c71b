/*
 * Adapter click listener that routes each click through its ListMenuDialog's dispatchItemClick, so
 * the dialog class decides whether to dismiss and which id the wrapped listener receives.
 */
package app.ui.overlay;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickForwarder implements AdapterView.OnItemClickListener {
    public final AdapterView.OnItemClickListener listener;
    public final ListMenuDialog menu;

    public ItemClickForwarder(ListMenuDialog listMenuDialog, AdapterView.OnItemClickListener onItemClickListener) {
        this.menu = listMenuDialog;
        this.listener = onItemClickListener;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.menu.dispatchItemClick(adapterView, view, i, j, this.listener);
    }
}
