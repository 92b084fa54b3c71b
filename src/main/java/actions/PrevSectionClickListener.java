package actions;

import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * The page slider's "previous sections" button: the section list steps back by one screen.
 */
public final class PrevSectionClickListener implements View.OnClickListener {
    public final PageSliderView slider;
    public final int kind;

    public PrevSectionClickListener(PageSliderView slider, int kind) {
        this.slider = slider;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        slider.scrollSections(true);
    }
}
