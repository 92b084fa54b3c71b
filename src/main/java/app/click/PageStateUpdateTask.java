/*
 * Refreshes what the viewer shows around the current page after an item-updated event. It does
 * nothing once the viewer is finishing, has no render view, or the item has no article map. A
 * PageRange payload either reloads page logos while loading is in progress or restores the view
 * state when done. Other events restore the view when the type is 128 or a neighbouring PDF page
 * has no document, and type 128 also updates the page slider.
 */
package app.click;

import app.events.ItemUpdatedEvent;
import app.library.LibraryItem;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.view.LogoLoaderLayout;
import app.pdf.PageRange;

public final class PageStateUpdateTask implements Runnable {
    public final NewspaperView view;
    public final ItemUpdatedEvent renderEvent;

    public PageStateUpdateTask(NewspaperView newspaperView, ItemUpdatedEvent itemUpdatedEvent) {
        this.view = newspaperView;
        this.renderEvent = itemUpdatedEvent;

    }

    @Override
    public final void run() {
        NewspaperView newspaperView = this.view;
        ItemUpdatedEvent event = this.renderEvent;
        if (newspaperView.isFinishing() || newspaperView.renderView == null) {
            return;

        }
        LibraryItem item = newspaperView.currentItem;
        if (item.getArticleMap() == null) {
            return;

        }
        if (event.payload instanceof PageRange) {
            PageRange list = (PageRange) event.payload;
            int currentPage = item.currentPage;
            // Ranges that do not touch the current page or its direct neighbours are ignored; e.g.
            // range 4 to 6 reacts for current pages 3 through 7.
            if (currentPage < list.firstPage - 1 || currentPage > list.lastPage + 1) {
                return;

            }
            // Partial progress or an incomplete event only reloads logos of the visible page's
            // Integer-tagged layouts; a finished range restores the whole view.
            if (list.progress < 100 || !event.complete) {
                NewspaperRenderView currentView = (NewspaperRenderView) newspaperView.renderSwitcher.getCurrentView();
                if (currentView != null && currentView.pageInfo != null) {
                    for (LogoLoaderLayout layout : currentView.logoLoaders) {
                        Integer tag = (Integer) layout.getTag();
                        if (tag != null) {
                            currentView.loadLogo(tag, layout);
                        }
                    }
                }


            } else {
                newspaperView.restoreViewState();

            }

            return;

        }
        // n2 starts as whether the type is 128, and the loop below can raise it to 1.
        int n = event.type == 128 ? 1 : 0;
        int n2 = n;
        if (n == 0 && newspaperView.pdfController != null) {
            // a failed check on any page next to the current one also restores the view
            int page = Math.max(1, item.currentPage - 1);
            // The window is clamped to page 1 and getIssueNumber(); e.g. on page 1 it checks pages
            // 1 and 2.
            while (page <= Math.min(newspaperView.currentItem.currentPage + 1, newspaperView.currentItem.getIssueNumber())) {
                if (!newspaperView.pdfController.hasDocument(page)) {
                    n2 = 1;

                    break;

                }
                ++page;

            }

        }
        if (n2 != 0) {
            newspaperView.restoreViewState();

        }
        if (event.type == 128 && newspaperView.currentItem.getArticleMap() != null && newspaperView.pageSlider != null) {
            newspaperView.pageSlider.setNewspaper(newspaperView.currentItem);

        }
    }
}
