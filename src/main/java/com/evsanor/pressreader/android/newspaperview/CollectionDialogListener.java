package com.evsanor.pressreader.android.newspaperview;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import app.pageslider.PageSliderAdapter;
import app.pageslider.SectionHolder;
import articles.Page;

import java.util.List;
import java.util.Objects;

/**
 * Runs one of two deferred UI actions on a target and payload, chosen by kind. With kind 0 it
 * reports a link click from a render view. With any other kind it refreshes page-slider thumbnails
 * for a list of pages and then notifies the adapter.
 */
public final class CollectionDialogListener implements Runnable {
    /**
     * 0 selects the link-click branch and any other value selects the thumbnail refresh. The
     * target and payload must have the types that branch casts them to.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public CollectionDialogListener(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BaseRenderView view = (BaseRenderView) target;
                Object showActions = (Object) payload;
                KeyEvent lastKeyEvent = view.lastKeyEvent;
                // A missing key event counts as not a long press, so the click is reported. Only a
                // long-press key event suppresses it.
                if (lastKeyEvent == null || !lastKeyEvent.isLongPress()) {
                    ((NewspaperView.RenderViewListener) view.listener).onLinkClicked(showActions);
                }
                return;
            default:
                PageSliderView.HighlightRefresher refresher = (PageSliderView.HighlightRefresher) target;
                final List<Page> pages = (List<Page>) payload;
                // If the slider is not ready, nothing is refreshed and the adapter is not
                // notified.
                if (refresher.owner.isReady()) {
                    PageSliderAdapter adapter = (PageSliderAdapter) refresher.owner.pageRecycler.getAdapter();
                    RecyclerView recycler = refresher.owner.pageRecycler;
                    Objects.requireNonNull(adapter);
                    for (Page page : pages) {
                        int pos = adapter.pageAt(page);
                        // A position of -1 means the adapter does not hold this page, so it is
                        // skipped.
                        if (pos != -1) {
                            // Only positions that currently return a holder are updated. Pages
                            // without one are left to the adapter notification below.
                            SectionHolder holder = (SectionHolder) recycler.H(pos);
                            if (holder != null) {
                                // A page can be the left or the right half of a holder's slider
                                // item, so both sides are checked. Only views that have already
                                // requested a load are reloaded.
                                if (page.equals(holder.sliderItem.left) && holder.pageSliderPageView.loadRequested) {
                                    holder.pageSliderPageView.updateImage(true);
                                }
                                if (page.equals(holder.sliderItem.right) && holder.pageViewRight.loadRequested) {
                                    holder.pageViewRight.updateImage(true);
                                }
                            }
                        }
                    }
                    // Runs whenever the slider is ready, even if the list was empty or no holder
                    // matched.
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
