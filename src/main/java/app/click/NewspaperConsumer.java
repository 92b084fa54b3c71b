/*
 * Consumer whose kind picks both target and value. Kind 0 redraws the render view when the emitted
 * Boolean is true and an item is open. Kind 1 calls onReady on a LibraryController for each
 * library change event. Any other kind shows the emitted slider item's image in a page slider
 * view.
 */
package app.click;

import app.ixdarix.LibraryController;
import app.library.MyLibraryCatalog;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;
import logging.Logger;
import io.reactivex.functions.Consumer;

public final class NewspaperConsumer implements Consumer {

    public NewspaperConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) this.target;
                Boolean bool = (Boolean) obj;
                // A false value, no current item or no render view leaves the display untouched.
                if (bool.booleanValue() && newspaperView.currentItem != null) {
                    BaseRenderView baseRenderView = newspaperView.renderView;
                    if (baseRenderView != null) {
                        baseRenderView.getDisplayBox().invalidateLayout();
                        newspaperView.renderView.postInvalidate();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                LibraryController libraryController = (LibraryController) this.target;
                // The event content is not read; every emission triggers onReady.
                MyLibraryCatalog.LibraryChangedEvent libraryChangedEvent = (MyLibraryCatalog.LibraryChangedEvent) obj;
                // Throwables from onReady are caught and logged, so they do not leave accept.
                try {
                    libraryController.onReady();
                } catch (Throwable th) {
                    Logger.error(th);
                }
                return;
            default:
                // Delegates to the static showImage with the target page view and the emitted
                // item.
                PageSliderPageView.showImage((PageSliderPageView) this.target, (PageSliderController.PageSliderItem) obj);
                return;
        }
    }

    public final int kind;
    public final Object target;
}
