/*
 * A panel inflated from a layout that starts hidden and slides in from the bottom of the screen,
 * or back out, over 300 ms. setShowPopup cancels any slide in progress before starting a new one.
 * The panel contains a ListLayoutRecyclerView whose inner list gets a vertical linear layout
 * manager. Clicks on the title row go to a TitleClickListener, and clicks on the panel itself go
 * to the shared FilterPopupClickListener.
 */
package com.evsanor.pressreader.android.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evsanor.camdennews.android.R;

import callbacks.TitleClickListener;

import app.ui.overlay.FilterPopupClickListener;

public class FilterPopup extends RelativeLayout {
    /**
     * The translationY the panel rests at when fully shown.
     */
    public static final int INITIAL_VALUE = 0;

    public TextView docketView;
    public ListLayoutRecyclerView recyclerView;
    /**
     * The slide currently running, or null when none is.
     */
    public ObjectAnimator animation;

    public FilterPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.local_store_filter_popup, this);
        // The panel stays hidden until setShowPopup(true) is called.
        setVisibility(View.GONE);
        docketView = findViewById(R.id.txtTitle);
        recyclerView = findViewById(R.id.list);
        recyclerView.getCurrentList().setLayoutManager(new LinearLayoutManager(getContext()));
        findViewById(R.id.titleLayout).setOnClickListener(new TitleClickListener(this, 2));
        this.setOnClickListener(FilterPopupClickListener.INSTANCE);
    }

    public void setShowPopup(boolean show) {
        // Two animators must not drive translationY at once. Cancelling a started hide animator
        // also runs its end listener, which sets GONE; when showing, the VISIBLE below is set
        // after that.
        if (animation != null) {
            animation.cancel();
            animation = null;
        }

        // The display height in pixels serves as the off-screen distance; on a 1920-pixel-tall
        // display, showing animates translationY from 1920 to 0.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        if (show) {
            setVisibility(View.VISIBLE);
            animation = ObjectAnimator.ofFloat(this, "translationY", metrics.heightPixels, INITIAL_VALUE);
        } else {
            // Hiding starts from the current translationY, so a show that is interrupted reverses
            // from where it stopped instead of jumping.
            animation = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), metrics.heightPixels);
            animation.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The panel is removed from layout only once the slide has finished, so it
                    // stays visible while moving.
                    FilterPopup.this.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }

        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(300);
        animation.start();
    }

    public ListLayoutRecyclerView getList() {
        return recyclerView;
    }

    public void setTitle(String title) {
        docketView.setText(title);
    }
}
