package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import articles.ArticleImage;

/**
 * The images of an article shown below its text: one image view per image, loaded at the given
 * width. A tap on an image goes to the listener (to open the gallery); a tap on an image that links
 * somewhere goes to the link listener.
 */
public class ArticleImages {

    /** Taps on images. */
    public interface Listener {
        void onImageClick(ArticleImage image);
    }

    /** Taps on images that carry a link. */
    public interface LinkListener {
        void onLinkClick(ArticleImage image);
    }

    public Listener listener;
    public LinkListener linkListener;
    public ViewGroup container;

    public ArticleImages() {
    }

    public ArticleImages(ViewGroup container) {
        this.container = container;
    }

    /**
     * Shows the images except the header image (shown above the text). Preview-only screens show
     * the first image only.
     */
    public void bindImages(List images, ArticleImage headerImage, boolean previewOnly, int maxWidth) {
        ViewGroup parent = container;
        if (parent == null) {
            return;
        }
        parent.removeAllViews();
        if (images == null) {
            return;
        }
        Context context = parent.getContext();
        for (Object item : images) {
            if (!(item instanceof ArticleImage) || item == headerImage) {
                continue;
            }
            ArticleImage image = (ArticleImage) item;
            String url = image.buildUrl();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            ImageView view = new ImageView(context);
            view.setAdjustViewBounds(true);
            view.setTag(image);
            view.setOnClickListener(clicked -> {
                ArticleImage tapped = (ArticleImage) clicked.getTag();
                if (linkListener != null && tapped instanceof articles.LinkImage) {
                    linkListener.onLinkClick(tapped);
                } else if (listener != null) {
                    listener.onImageClick(tapped);
                }
            });
            parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Glide.with(context).load(url).override(maxWidth, Target.SIZE_ORIGINAL).into(view);
            if (previewOnly) {
                break;
            }
        }
    }
}
