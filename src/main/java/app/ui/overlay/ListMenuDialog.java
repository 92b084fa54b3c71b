/*
 * Themed, untitled dialog that shows a list of text items, sized to its widest row and placed at a
 * view's screen position. It keeps the labels twice: items, in display order, feed the
 * ArrayAdapter built in onCreate, while labels maps each row index to a caller key that becomes
 * the click id. Items must be set before the first show, because the adapter is built only then.
 */
package app.ui.overlay;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evsanor.camdennews.android.R;

import dialogs.ThemedDialog;

public class ListMenuDialog extends ThemedDialog {
    public ListView listView;
    public String[] items;
    public SparseArray<String> labels;

    public ListMenuDialog(Context context, String[] strArr) {
        super(context, R.style.ContextDialog);
        requestNoTitle();
        this.listView = new ListView(getContext());
        setItems(strArr);
    }

    public final void sizeWindowToContent(ArrayAdapter<String> arrayAdapter) {
        if (getWindow() != null) {
            Window window = getWindow();
            Context context = getContext();
            FrameLayout frameLayout = new FrameLayout(context);
            int count = arrayAdapter.getCount();
            View view = null;
            int iMax = 0;
            for (int i = 0; i < count; i++) {
                // Each row reuses the previous view as its convert view, and measure(0, 0) asks
                // for the width with no size limit.
                view = arrayAdapter.getView(i, view, frameLayout);
                view.measure(0, 0);
                iMax = Math.max(iMax, view.getMeasuredWidth() + view.getPaddingLeft() + view.getPaddingRight());
            }
            // -2 is WRAP_CONTENT, so only the width is fixed; with no items the width becomes 0.
            window.setLayout(iMax, -2);
        }
    }

    public final void setItems(String[] strArr) {
        // Keys are the array indices 0 to n-1, so click ids equal row positions.
        this.labels = new SparseArray<>(strArr.length);
        this.items = new String[strArr.length];
        for (int i = 0; i < strArr.length; i++) {
            this.labels.put(i, strArr[i]);
            this.items[i] = strArr[i];
        }
    }

    public void dispatchItemClick(AdapterView<?> adapterView, View view, int i, long j, AdapterView.OnItemClickListener onItemClickListener) {
        // The dialog closes before the listener runs, and the id passed on is the key at that row;
        // for example, keys 3 and 7 make row 1 report 7.
        dismiss();
        onItemClickListener.onItemClick(adapterView, view, i, this.labels.keyAt(i));
    }

    public final void showAnchoredTo(View view) {
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // With top-left gravity, x and y are offsets from the top-left corner, so the dialog's
        // corner lands on the view's corner.
        attributes.gravity = Gravity.TOP | Gravity.LEFT;
        attributes.x = iArr[0];
        attributes.y = iArr[1];
        show();
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, this.items);
        this.listView.setAdapter(arrayAdapter);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(this.listView);
        // Sizing runs after the content is set and uses the same adapter the list shows.
        sizeWindowToContent(arrayAdapter);
    }

    public ListMenuDialog(Context context, SparseArray<String> sparseArray) {
        super(context, R.style.ContextDialog);
        requestNoTitle();
        this.listView = new ListView(getContext());
        // The caller's keys are kept; SparseArray iterates in ascending key order, so rows appear
        // sorted by key.
        this.labels = sparseArray;
        this.items = new String[sparseArray.size()];
        for (int i = 0; i < sparseArray.size(); i++) {
            this.items[i] = sparseArray.valueAt(i);
        }
    }

    public final void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.listView.setOnItemClickListener(new ItemClickForwarder(this, onItemClickListener));
    }
}
