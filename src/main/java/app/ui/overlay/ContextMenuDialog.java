/*
 * List menu dialog that forwards item clicks unchanged: unlike the base class it neither dismisses
 * itself nor swaps the row id for a label key.
 */
package app.ui.overlay;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public final class ContextMenuDialog extends ListMenuDialog {
    public ContextMenuDialog(Context context, String[] strArr) {
        super(context, strArr);
    }

    @Override // app.ui.overlay.ListMenuDialog
    public final void dispatchItemClick(AdapterView<?> adapterView, View view, int i, long j, AdapterView.OnItemClickListener onItemClickListener) {
        onItemClickListener.onItemClick(adapterView, view, i, j);
    }
}
