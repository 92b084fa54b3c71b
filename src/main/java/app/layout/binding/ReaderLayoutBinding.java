/*
 * Holds typed references to the twenty-five views of one layout, passed in through a single
 * constructor and exposed as public final fields. Eleven of them carry @NonNull; the other
 * fourteen have no nullness annotation, so code that uses them should be ready for null. getRoot
 * exposes only the root coordinator.
 */
package app.layout.binding;

import android.gesture.GestureOverlayView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import binding.ViewRootBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.core.cobranding.presentation.CoBrandingBannerView;
import com.evsanor.pressreader.android.core.cobranding.presentation.MiroVikLogoView;
import com.evsanor.pressreader.android.view.IssuesRemaining;
import com.evsanor.pressreader.android.view.LogoLoaderLayout;
import com.evsanor.pressreader.android.view.OrderImageTitleLayout;
import com.evsanor.pressreader.android.view.OrderImageView;
import com.evsanor.pressreader.android.view.OrderScrollView;
import com.evsanor.pressreader.android.view.ParallaxScrollView;

/**
 * No view is looked up here; whoever builds the binding supplies every reference, in the exact
 * constructor order.
 */
public final class ReaderLayoutBinding implements ViewRootBinding {
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final CoBrandingBannerView bannerView;
    public final TextView titleText;
    @NonNull
    public final IssuesRemaining issuesRemaining;
    public final AppBarLayout appBar;
    public final LinearLayout topContainer;
    public final GestureOverlayView gestureOverlay;
    @NonNull
    public final MiroVikLogoView logoView;
    public final LinearLayout bottomContainer;
    public final ParallaxScrollView parallaxScroll;
    public final OrderScrollView orderScroll;
    @NonNull
    public final LinearLayout orderContainer;
    @NonNull
    public final OrderImageView orderImage;
    /**
     * This field through card, and also orderTitleLayout, toolbarDivider and backButton, are
     * unannotated.
     */
    public final FrameLayout contentContainer;
    public final LogoLoaderLayout logoLoader;
    public final View divider;
    public final CardView card;
    @NonNull
    public final MaterialButton actionButton;
    /**
     * A second CoordinatorLayout field, separate from root; getRoot returns root, never this one.
     */
    @NonNull
    public final CoordinatorLayout coordinator;
    public final OrderImageTitleLayout orderTitleLayout;
    /**
     * The toolbar is required, while the toolbarDivider and backButton that follow are not marked.
     */
    @NonNull
    public final Toolbar toolbar;
    public final View toolbarDivider;
    public final ImageButton backButton;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final TextView subtitleText;

    /**
     * Parameter order mirrors field order one to one, and with several shared types (three
     * TextViews, two CoordinatorLayouts, three LinearLayouts, two plain Views) a swapped argument
     * of the same type still compiles.
     */
    public ReaderLayoutBinding(@NonNull CoordinatorLayout root,
                               @NonNull CoBrandingBannerView bannerView,
                               TextView titleText,
                               @NonNull IssuesRemaining issuesRemaining,
                               AppBarLayout appBar,
                               LinearLayout topContainer,
                               GestureOverlayView gestureOverlay,
                               @NonNull MiroVikLogoView logoView,
                               LinearLayout bottomContainer,
                               ParallaxScrollView parallaxScroll,
                               OrderScrollView orderScroll,
                               @NonNull LinearLayout orderContainer,
                               @NonNull OrderImageView orderImage,
                               FrameLayout contentContainer,
                               LogoLoaderLayout logoLoader,
                               View divider,
                               CardView card,
                               @NonNull MaterialButton actionButton,
                               @NonNull CoordinatorLayout coordinator,
                               OrderImageTitleLayout orderTitleLayout,
                               @NonNull Toolbar toolbar,
                               View toolbarDivider,
                               ImageButton backButton,
                               @NonNull TextView headerText,
                               @NonNull TextView subtitleText) {
        // Plain assignments only: no null checks are made, even for parameters marked @NonNull.
        this.root = root;
        this.bannerView = bannerView;
        this.titleText = titleText;
        this.issuesRemaining = issuesRemaining;
        this.appBar = appBar;
        this.topContainer = topContainer;
        this.gestureOverlay = gestureOverlay;
        this.logoView = logoView;
        this.bottomContainer = bottomContainer;
        this.parallaxScroll = parallaxScroll;
        this.orderScroll = orderScroll;
        this.orderContainer = orderContainer;
        this.orderImage = orderImage;
        this.contentContainer = contentContainer;
        this.logoLoader = logoLoader;
        this.divider = divider;
        this.card = card;
        this.actionButton = actionButton;
        this.coordinator = coordinator;
        this.orderTitleLayout = orderTitleLayout;
        this.toolbar = toolbar;
        this.toolbarDivider = toolbarDivider;
        this.backButton = backButton;
        this.headerText = headerText;
        this.subtitleText = subtitleText;
    }

    /**
     * Returns root as a View for ViewRootBinding callers.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }
}
