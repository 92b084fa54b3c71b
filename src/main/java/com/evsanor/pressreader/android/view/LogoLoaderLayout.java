/*
 * A linear layout that inflates pr_logoloader into itself from every constructor and exposes the
 * logo image and two progress bars to callers.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evsanor.camdennews.android.R;

public class LogoLoaderLayout extends LinearLayout {
    public ImageView logoImage;
    public ProgressBar progressBar;
    public ProgressBar secondProgressBar;

    public LogoLoaderLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LogoLoaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Each of the four constructors calls this, so the child views exist whichever constructor the
     * framework or the code uses.
     */
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.pr_logoloader, this);
        logoImage = findViewById(R.id.logoImage);
        progressBar = findViewById(R.id.logoProgress);
        secondProgressBar = findViewById(R.id.logoProgress2);
    }

    /**
     * Returns the declared layout width, which can be MATCH_PARENT (-1) or WRAP_CONTENT (-2)
     * rather than a measured pixel width.
     */
    public int getLogoWidth() {
        return logoImage.getLayoutParams().width;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ProgressBar getProgressBar2() {
        return secondProgressBar;
    }

    /**
     * Affects only the first progress bar; the second is reached through getProgressBar2.
     */
    public void setLogoProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void setLogoVisibility(int visibility) {
        logoImage.setVisibility(visibility);
    }
}
