/*
 * Runnable that shows a loaded pages state: it replaces the view's adapter with a new thumbnail
 * adapter over the state's pages, then applies the state's reversed flag. A fresh adapter is made
 * on each run.
 */
package app.ui.overlay;

import com.evsanor.pressreader.android.view.PagesView;

public final class PagesAdapterUpdater implements Runnable {
    public final pages.PagesLoader.PagesState pageState;
    public final PagesView pagesView;

    @Override
    public final void run() {
        PagesView pagesView = this.pagesView;
        pages.PagesLoader.PagesState pageState = this.pageState;
        pagesView.setAdapter(pagesView.new ThumbnailAdapter(pageState.pages));
        pagesView.setReversed(pageState.reversed);
    }

    public PagesAdapterUpdater(PagesView pagesView, pages.PagesLoader.PagesState pageState) {
        this.pagesView = pagesView;
        this.pageState = pageState;
    }
}
