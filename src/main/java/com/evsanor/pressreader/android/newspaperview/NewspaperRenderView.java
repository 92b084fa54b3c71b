package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.view.LogoLoaderLayout;

import java.util.ArrayList;
import java.util.List;

import app.library.LibraryItem;

/**
 * One page of the reader's render switcher. While a page's files are still downloading it shows a
 * {@link LogoLoaderLayout} placeholder, tagged with the page number, instead of the page.
 */
public class NewspaperRenderView extends FrameLayout {

    /**
     * The issue whose pages are shown here; null until one is bound.
     */
    public LibraryItem pageInfo;

    public final List<LogoLoaderLayout> logoLoaders = new ArrayList<>();

    public NewspaperRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The render view among the children, or null when none is attached.
     */
    public BaseRenderView getRenderView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseRenderView) {
                return (BaseRenderView) child;
            }
        }
        return null;
    }

    /**
     * Adds a placeholder for the page; it shows until {@link #loadLogo} finds the page loaded.
     */
    public LogoLoaderLayout addLogoLoader(int pageNumber) {
        LogoLoaderLayout layout = new LogoLoaderLayout(getContext());
        layout.setTag(pageNumber);
        logoLoaders.add(layout);
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        loadLogo(pageNumber, layout);
        return layout;
    }

    /**
     * Shows the download state of the page on its placeholder: the logo with a running progress
     * bar while the issue downloads, nothing once it is complete.
     */
    public void loadLogo(Integer pageNumber, LogoLoaderLayout layout) {
        LibraryItem item = pageInfo;
        boolean complete = item != null && item.getProgress() >= 100;
        if (complete || pageNumber == null) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        layout.setLogoVisibility(View.VISIBLE);
        layout.setLogoProgressVisibility(View.VISIBLE);
        if (item != null) {
            layout.getProgressBar().setProgress(item.getProgress());
        }
    }

    /**
     * A draw of the pages begins: the placeholders of the last draw are hidden until the pages
     * drawn now ask for theirs again.
     */
    public void prepareDraw() {
        for (LogoLoaderLayout layout : logoLoaders) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * A page whose PDF is drawn now, centred at centerX with the given size: its placeholder
     * shows there while the page is still downloading.
     */
    public void drawPdfPage(int pageNumber, float centerX, float width, float height) {
        LogoLoaderLayout layout = null;
        for (LogoLoaderLayout loader : logoLoaders) {
            if (Integer.valueOf(pageNumber).equals(loader.getTag())) {
                layout = loader;
            }
        }
        if (layout == null) {
            layout = addLogoLoader(pageNumber);
        } else {
            loadLogo(pageNumber, layout);
        }
        layout.setTranslationX(centerX - getWidth() / 2f);
    }
}
