package app.click;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * Holds a reference to the newspaper view.
 */
public final class NewspaperViewHolder {
    public final NewspaperView view;

    public NewspaperViewHolder(NewspaperView view) {
        this.view = view;
    }
}
