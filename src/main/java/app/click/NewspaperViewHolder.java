package app.click;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * Holds a reference to the newspaper view.
 */
public final class NewspaperViewHolder {
    public final NewspaperView view;
    /** The same view as view, under the name the page slider uses. */
    public final NewspaperView newspaperView;

    public NewspaperViewHolder(NewspaperView view) {
        this.view = view;
        this.newspaperView = view;
    }
}
