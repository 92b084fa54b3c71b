/*
 * Click listener that hands its fixed item to the owner's callback.
 */
package app.dialog;

import android.view.View;

import items.ClickItem;

public final class ItemClickListener implements View.OnClickListener {
    public final ItemHost owner;
    public final ClickItem item;

    public ItemClickListener(ItemHost lVar, ClickItem pVar) {
        this.owner = lVar;
        this.item = pVar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The item is bound when the listener is built, so one listener serves exactly one item,
        // and the clicked view is not used.
        this.owner.callback.invoke(this.item);
    }
}
