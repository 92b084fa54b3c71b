package callbacks;

import android.view.View;

import com.evsanor.pressreader.android.view.FilterPopup;

/**
 * A tap on the title bar of a filter popup closes the popup.
 */
public final class TitleClickListener implements View.OnClickListener {
    public final FilterPopup popup;
    public final int kind;

    public TitleClickListener(FilterPopup popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        popup.setShowPopup(false);
    }
}
