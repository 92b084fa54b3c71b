package listeners;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;
import com.evsanor.pressreader.android.view.PagesView;

import java.util.List;
import java.util.Set;

/**
 * Rebuilds the actions of the page set context view whenever the selected pages change.
 */
public final class PageSelectionListener implements PagesView.SelectionListener {
    public final CreatePageSetContextView view;
    /** The view's action list, which updateActions rebuilds. */
    public final List items;

    public PageSelectionListener(CreatePageSetContextView view, List items) {
        this.view = view;
        this.items = items;
    }

    @Override
    public void onPagesSelected(Set<Integer> pages) {
        view.updateActions(pages);
    }
}
