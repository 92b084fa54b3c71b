/*
 * Action that re-lays out and redraws the NewspaperView's render view; it does nothing when there
 * is no render view.
 */
package app.click;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import io.reactivex.functions.Action;

public final class ViewRefreshTask implements Action {
    public final NewspaperView view;

    public ViewRefreshTask(NewspaperView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        BaseRenderView baseRenderView = this.view.renderView;
        if (baseRenderView != null) {
            // The layout is invalidated before postInvalidate so the redraw uses the new layout.
            baseRenderView.getDisplayBox().invalidateLayout();
            this.view.renderView.postInvalidate();
        }
    }
}
