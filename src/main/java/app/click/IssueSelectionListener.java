/*
 * Picker listener that sets the current item's sort order to the picked page's number, then moves
 * the view to that page.
 */
package app.click;

import articles.Page;
import com.evsanor.pressreader.android.NewspaperView;
import picker.IssuePicker;

public final class IssueSelectionListener implements IssuePicker.Listener {
    public final NewspaperView view;

    public IssueSelectionListener(NewspaperView view) {
        this.view = view;
    }

    @Override
    public final void onIssueSelected(Page page) {
        NewspaperView view = this.view;
        view.currentItem.setSortOrder(page.number);
        view.goToPage(page.number);
    }
}
