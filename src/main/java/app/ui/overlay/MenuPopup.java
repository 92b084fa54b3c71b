package app.ui.overlay;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import com.evsanor.camdennews.android.R;

/**
 * Drop-down menu of menu rows, anchored to the view that opened it.
 */
public class MenuPopup extends ListPopupWindow {

    private ListAdapter adapter;

    private int gravity = Gravity.NO_GRAVITY;

    private AdapterView.OnItemClickListener itemClickListener;

    public MenuPopup(Context context) {
        super(context);
    }

    /**
     * A modal menu in the app's theme; a tap outside closes it.
     */
    public static MenuPopup create(Context context) {
        MenuPopup dialog = new MenuPopup(new ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight));
        dialog.setModal(true);
        return dialog;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /** Told of a row picked in the list. */
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        setOnItemClickListener(listener);
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Gravity of the menu against its anchor, e.g. {@link Gravity#RIGHT} to align their right
     * edges.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        setDropDownGravity(gravity);
    }
}
