/*
 * Relays ViewPager2 page selections into the reader's view model as position events.
 */
package app.articles;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final IssueReader reader;

    public PageChangeListener(IssueReader reader) {
        super();
        this.reader = reader;
    }

    @Override
    public final void onPageSelected(int position) {
        // A selection equal to the position the view model already holds sends no event, so only
        // real changes reach onEvent.
        if (position != this.reader.getViewModel().position) {
            this.reader.getViewModel().onEvent(new PositionEvent.OnPositionUpdate(position));
        }
    }
}
