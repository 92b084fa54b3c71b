/*
 * Runnable whose kind selects the work: kind 0 refreshes the section shown in the viewer's page
 * sliders, and any other kind runs a search auto-complete's deferred step.
 */
package app.click;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.search.SearchAutoComplete;

public final class ViewRefreshTask2 implements Runnable {
    public final Object target;
    public final int kind;


    public ViewRefreshTask2(Object object, int n) {
        this.target = object;
        this.kind = n;

    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                SearchAutoComplete.runDeferred((SearchAutoComplete) this.target);
                return;

            }

            case 0:
        }

        NewspaperView newspaperView = (NewspaperView) this.target;
        // Skipped when the viewer is finishing or has no render view or page slider; the compact
        // slider is refreshed only if present.
        if (!newspaperView.isFinishing() && newspaperView.renderView != null && newspaperView.pageSlider != null) {
            newspaperView.pageSlider.refreshSection();
            if (newspaperView.compactPageSlider != null) {
                newspaperView.compactPageSlider.refreshSection();

            }
        }
    }
}
