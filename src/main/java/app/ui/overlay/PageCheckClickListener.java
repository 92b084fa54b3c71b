/*
 * Toggles the checked state of one page thumbnail on click, keeping the adapter's checked-pages
 * collection, the view's check mark and the owner's selection listener in step.
 */
package app.ui.overlay;

import android.view.View;

import com.evsanor.pressreader.android.view.PagesView;
import com.evsanor.pressreader.android.view.SelectableViewPage;

public final class PageCheckClickListener implements View.OnClickListener {
    public final PagesView.BasePageAdapter pageHolder;
    public final int pagePosition;
    public final SelectableViewPage pageView;

    @Override
    public final void onClick(View view) {
        PagesView.BasePageAdapter basePageAdapter = this.pageHolder;
        int i = this.pagePosition;
        SelectableViewPage selectableViewPage = this.pageView;
        // A successful remove means the page was checked, so it becomes unchecked; otherwise it is
        // checked and added. For example, with checked {2, 5}, a click on 5 leaves {2}.
        boolean remove = basePageAdapter.getCheckedPages().remove(i);
        selectableViewPage.setChecked(!remove);
        if (!remove) {
            basePageAdapter.getCheckedPages().add(i);
        }
        PagesView.SelectionListener selectionListener = basePageAdapter.getOwner().getListener();
        if (selectionListener != null) {
            // The listener gets the whole collection after the change, not just the toggled
            // position.
            selectionListener.onPagesSelected(basePageAdapter.getCheckedPages());
        }
        selectableViewPage.invalidate();
    }

    public PageCheckClickListener(PagesView.BasePageAdapter basePageAdapter, int i, SelectableViewPage selectableViewPage) {
        this.pageHolder = basePageAdapter;
        this.pagePosition = i;
        this.pageView = selectableViewPage;
    }
}
