/*
 * Base for toolbar helpers that recolor a toolbar area and fill in its title. applyColors paints
 * the container background and tints the first toolbar's title, subtitle, buttons and menu icons
 * with the foreground color. It then picks the title content for the article of the owning
 * ArticleDetailsView: a saved issue image or thumbnail, a remote issue image loaded with Glide,
 * the toolbar logo, or plain text. Subclasses supply the size and scroll handling, and
 * animateTranslationY lets them slide views while the animating flag is set.
 */
package app.ui.overlay;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import app.ads2.DeviceTypes;
import app.articles2.DrawableTarget;
import app.articles2.TextImageTarget;
import articles.Article;
import articles.Issue;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import androidx.core.content.ContextCompat;
import toolbars.ThemedToolbarColorizer;
import app.common.NetworkUtils;
import logging.Logger;

import java.util.Iterator;
import java.util.List;

public abstract class ToolbarColorizer {
    /**
     * Starts as the navigation bar color from resources and is applied to the container.
     */
    public int backgroundColor;
    public ViewGroup container;
    /**
     * Starts as the on-secondary color and is used for the title text and icon tints.
     */
    public int foregroundColor;
    /**
     * The non-null views passed at construction, in list order.
     */
    public View[] views;
    /**
     * True from the start to the end of an animateTranslationY animation.
     */
    public boolean animating;

    public ToolbarColorizer(ViewGroup viewGroup, List list) {
        this.container = viewGroup;
        Context context = viewGroup.getContext();
        this.backgroundColor = ContextCompat.getColor(context, R.color.colorNavigationBar);
        this.foregroundColor = ContextCompat.getColor(viewGroup.getContext(), R.color.colorOnSecondary);
        // Null entries are removed from the caller's own list, so that list must support
        // Iterator.remove, and the caller sees it shortened.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (it.next() == null) {
                it.remove();
            }
        }
        this.views = new View[list.size()];
        this.views = (View[]) list.toArray(this.views);
    }

    public final void animateTranslationY(View view, int i) {
        // Each call sets a new listener on the view's animator, replacing any earlier one; the
        // slide lasts 250 ms on an accelerating curve.
        view.animate().translationY(i).setDuration(250L).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationCancel(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationStart(Animator animator) {
                ToolbarColorizer.this.animating = true;
            }

            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationEnd(Animator animator) {
                ToolbarColorizer.this.animating = false;
            }

            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationRepeat(Animator animator) {
            }
        });
    }

    public final void applyColors(boolean enabled) {
        // false leaves every color and the title untouched.
        if (!enabled) {
            return;
        }
        this.container.setBackgroundColor(this.backgroundColor);
        int i = this.foregroundColor;
        // When the container is not itself a Toolbar, only its first direct Toolbar child is
        // recolored; deeper toolbars are ignored.
        if (this.container instanceof Toolbar) {
            ((Toolbar) this.container).setTitleTextColor(i);
            ((Toolbar) this.container).setSubtitleTextColor(i);
            tintToolbar((Toolbar) this.container, i);
        } else {
            for (int i2 = 0; i2 < this.container.getChildCount(); i2++) {
                View childAt = this.container.getChildAt(i2);
                if (childAt instanceof Toolbar) {
                    Toolbar toolbar = (Toolbar) childAt;
                    toolbar.setTitleTextColor(i);
                    toolbar.setSubtitleTextColor(i);
                    tintToolbar(toolbar, i);
                    break;
                }
            }
        }
        // The casts require this object to be an ArticleDetailsView.Header that is also a
        // ThemedToolbarColorizer. An image is shown only in dark mode or when the foreground color
        // equals the accent color.
        boolean showImage = ((ThemedToolbarColorizer) this).darkMode || i == ((ThemedToolbarColorizer) this).accentColor;
        ArticleDetailsView detailsView = ((ArticleDetailsView.Header) this).owner;
        boolean online = NetworkUtils.isConnected();
        Article article = detailsView.article;
        String imageUrl;
        String title;
        if (article != null) {
            Issue issue = article.issue;
            if (issue != null) {
                // Online with a saved issue image: decode it, show it as the title's left drawable
                // with empty text, then stop.
                if (issue.getIssueData() != null && issue.getIssueData().getLocalImageFile().exists() && online) {
                    if (showImage) {
                        try {
                            Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(issue.getIssueData().getLocalImageFile().getAbsolutePath());
                            // A failed decode is thrown so the catch below logs it; the method
                            // then goes on with no image URL and falls back to the logo or the
                            // text branch.
                            if (bitmapDecodeFile == null) {
                                throw new IllegalStateException("Issue image could not be decoded");
                            }
                            if (detailsView.toolbarImageTitle != null) {
                                detailsView.toolbarImageTitle.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(detailsView.toolbarTitle.getResources(), bitmapDecodeFile), null, null, null);
                            } else {
                                detailsView.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(detailsView.toolbarTitle.getResources(), bitmapDecodeFile), null, null, null);
                            }
                            detailsView.toolbarTitle.setText("");
                            return;
                        } catch (Throwable th) {
                            Logger.error(th);
                        }
                    }
                    imageUrl = null;
                } else if (issue.getIssueData() != null && issue.getIssueData().getLocalThumbFile().exists() && !online) {
                    if (showImage) {
                        try {
                            Bitmap bitmapDecodeFile2 = BitmapFactory.decodeFile(issue.getIssueData().getLocalThumbFile().getAbsolutePath());
                            if (bitmapDecodeFile2 == null) {
                                throw new IllegalStateException("Issue thumbnail could not be decoded");
                            }
                            if (detailsView.toolbarImageTitle != null) {
                                detailsView.toolbarImageTitle.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(detailsView.toolbarTitle.getResources(), bitmapDecodeFile2), null, null, null);
                            } else {
                                detailsView.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(detailsView.toolbarTitle.getResources(), bitmapDecodeFile2), null, null, null);
                            }
                            detailsView.toolbarTitle.setText("");
                            return;
                        } catch (Throwable th2) {
                            Logger.error(th2);
                        }
                    }
                    imageUrl = null;
                } else if (issue.hasThumbUrl() && online) {
                    // Remote images are asked for at 24 density-independent pixels high; at
                    // density 2.0 that is 48 pixels.
                    imageUrl = issue.getThumbUrlWithHeight((int) (24 * DeviceTypes.density));
                } else if (issue.hasImageUrl() && !online) {
                    imageUrl = issue.imageUrlWithHeight((int) (24 * DeviceTypes.density));
                } else {
                    imageUrl = null;
                }
                // The title prefers the issue title, then the article's title block text, and is
                // otherwise null.
                title = issue.getTitle() != null ? issue.getTitle() : article.getTitleBlock(true) != null ? article.getTitleBlock(true).text : null;
            } else if (article.getTitleBlock(true) != null) {
                title = article.getTitleBlock(true).text;
                imageUrl = null;
            } else if (!detailsView.isSourceHidden()) {
                imageUrl = null;
                title = null;
            } else {
                title = article.source.getCreatorName();
                imageUrl = null;
            }
        } else {
            imageUrl = null;
            title = null;
        }
        // Images load asynchronously through Glide into targets built on the details view;
        // otherwise the drawables are cleared and plain title text is set.
        if (imageUrl != null && showImage) {
            RequestBuilder request = Glide.with(detailsView.toolbarTitle.getContext()).asBitmap().load(imageUrl);
            request.into(new TextImageTarget(detailsView));
        } else if (detailsView.shouldShowSourceLogo() && showImage) {
            // The logo is bounded to the screen width and 24 dp high, and fitted inside that box.
            RequestBuilder request = (RequestBuilder) Glide.with(detailsView.toolbarTitle.getContext()).asDrawable()
                    .load(R.drawable.logo_toolbar).apply(new RequestOptions().override(DeviceTypes.getScreenSize(detailsView.toolbarTitle.getContext()).x, (int) (24 * DeviceTypes.density)))
                    .fitCenter();
            request.into(new DrawableTarget(detailsView));
        } else {
            // toolbarImageTitle, when present, carries the drawable; otherwise toolbarTitle does.
            if (detailsView.toolbarImageTitle != null) {
                detailsView.toolbarImageTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                detailsView.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            detailsView.toolbarTitle.setText(title);
        }
    }

    public final void tintToolbar(Toolbar toolbar, int i) {
        // Only direct children, and the children of an ActionMenuView, are tinted; SRC_ATOP keeps
        // each icon's alpha and replaces its color.
        for (int i2 = 0; i2 < toolbar.getChildCount(); i2++) {
            final View childAt = toolbar.getChildAt(i2);
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(i, PorterDuff.Mode.SRC_ATOP);
            if (childAt instanceof ImageButton) {
                ((ImageButton) childAt).setColorFilter(porterDuffColorFilter);
            }
            if (childAt instanceof ActionMenuView) {
                for (int i3 = 0; i3 < ((ActionMenuView) childAt).getChildCount(); i3++) {
                    View childAt2 = ((ActionMenuView) childAt).getChildAt(i3);
                    if (childAt2 instanceof ActionMenuItemView) {
                        for (int i4 = 0; i4 < ((ActionMenuItemView) childAt2).getCompoundDrawables().length; i4++) {
                            if (((ActionMenuItemView) childAt2).getCompoundDrawables()[i4] != null) {
                                // Menu item drawables are tinted later, from the item's message
                                // queue, through ColorFilterTask, with one task for each non-null
                                // drawable slot.
                                childAt2.post(new ColorFilterTask(childAt2, i4, porterDuffColorFilter));
                            }
                        }
                    } else if (childAt2 instanceof ImageView) {
                        ((ImageView) childAt2).setColorFilter(porterDuffColorFilter);
                    }
                }
            }
        }
    }

    public abstract void onSizeChanged(int i, int i2);

    /**
     * The content under the toolbar scrolled to y, by dy since the last call.
     */
    public abstract void onScroll(int y, int dy);
}
