package com.evsanor.pressreader.android.accounts.registration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Base of the forms that ask for or show the user's details. A subclass builds the form and
 * submits it in {@link #onActionClick()}; a progress indicator covers the form while it is sent.
 */
public abstract class BaseUserInfoView extends FrameLayout {

    /**
     * Told when the form is closed or its data was accepted.
     */
    public interface Listener {
        void close();

        void onDone();
    }

    public Listener listener;

    private ProgressBar progress;

    public BaseUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The form's action button was pressed.
     */
    public abstract void onActionClick();

    public void showProgress() {
        if (progress == null) {
            progress = new ProgressBar(getContext());
            addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progress.setVisibility(View.VISIBLE);
        progress.bringToFront();
    }

    public void hideProgress() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }
}
