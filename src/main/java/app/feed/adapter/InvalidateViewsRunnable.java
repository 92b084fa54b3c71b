/*
 * Forces up to four views to redraw and re-measure. Each view gets invalidate followed by
 * requestLayout, so both its drawing and its size are refreshed. The first view is required, and
 * each of the other three is skipped when null.
 */
package app.feed.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class InvalidateViewsRunnable implements Runnable {

    public final TextView firstView;
    public final TextView secondView;
    public final View thirdView;
    public final View fourthView;

    public InvalidateViewsRunnable(@NonNull TextView firstView, @Nullable TextView secondView, @Nullable View thirdView, @Nullable View fourthView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }

    @Override
    public void run() {
        // firstView is not null-checked, so a null first view throws here rather than in the
        // constructor.
        firstView.invalidate();
        firstView.requestLayout();
        if(secondView != null) secondView.invalidate();
        if(secondView != null) secondView.requestLayout();
        if(thirdView != null) thirdView.invalidate();
        if(thirdView != null) thirdView.requestLayout();
        if(fourthView != null) fourthView.invalidate();
        if(fourthView != null) fourthView.requestLayout();
    }
}
