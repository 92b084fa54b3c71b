package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import images.ImageSpec;

/**
 * Shows the thumbnail of a newspaper issue at a given size.
 */
public class NewspaperThumbnailView extends AppCompatImageView {

    public NewspaperThumbnailView(Context context) {
        super(context);
    }

    public NewspaperThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes the view to width x height and loads the thumbnail the spec names; without a
     * thumbnail server the view stays empty.
     */
    public void load(int width, int height, ImageSpec spec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        RequestBuilder request = spec.buildRequest(this);
        if (request == null) {
            clear();
            return;
        }
        request.into(this);
    }

    public void clear() {
        Glide.with(this).clear(this);
        setImageDrawable(null);
    }
}
