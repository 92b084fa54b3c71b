/*
 * Binds a gift campaign card in the feed. bind reads the GiftItem's campaign and sets colors,
 * texts, the avatar, button visibility and an optional newspaper thumbnail. It picks the default
 * or the custom layout by whether a background image URL is present. Clicks on the thumbnail, open
 * and share buttons go to listeners built around this holder. requestDirectLink fetches the gift's
 * direct link while a progress dialog shows. All async work lives in one CompositeDisposable,
 * which bind and unbind clear, so a recycled holder drops results meant for its previous item.
 */
package app.feed.adapter;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads2.ActiveServiceHolder;
import app.accounts.listeners.ActionClickListener;
import app.account4.UrlExtractor;
import app.articles2.ArticleSource2;
import app.articles2.ResultHandler;
import app.click.ToggleClickListener;
import app.di4.AppContainer;
import app.feed.ArticleListener;
import app.notifications2.CommentsConsumer;
import app.onboarding.DialogCancelListener;
import app.onboarding.ErrorOrTextConsumer;
import app.reading.PageSizer;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.AvatarView;

import config.ApiConfig;
import app.campaign.CampaignInfo;
import io.reactivex.disposables.CompositeDisposable;
import images.ViewImageRecycler;
import app.catalog.items.Article;
import items.GiftItem;
import app.pdf.PdfDocumentController;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class GiftViewHolder extends ParallaxViewHolder {
    /**
     * URL of the background image already shown; bind skips the fetch when the campaign's URL
     * equals it, and clears it when there is no image.
     */
    public String loadedImageUrl;
    public Service service;
    public ArticleListener listener;
    /**
     * At most one progress dialog at a time; it is released through dismissProgress on bind, on
     * unbind and elsewhere.
     */
    public volatile ProgressDialog progressDialog;
    public CampaignInfo campaign;
    /**
     * Holds the background image subscription and the direct-link request; clearing it disposes
     * both.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final View giftContainer;
    public final View defaultLayout;
    public final View customLayout;
    public final ImageView imageBackground;
    public final Button openButton;
    public final NewspaperThumbnailView thumbnail;
    public final TextView thumbnailTitle;
    public final AvatarView avatarDefault;
    public final AvatarView avatarCustom;
    public final TextView user;
    public final TextView userDescription;
    public final TextView userCustom;
    public final TextView userDescriptionCustom;
    public final View customShadow;
    public final View shareParent;
    public final Button shareButton;
    public final TextView shareDescription;
    public final Button shareButtonNotClaimed;
    public final TextView text;

    public GiftViewHolder(View view) {
        super(view);
        this.giftContainer = view.findViewById(R.id.gift_container);
        this.defaultLayout = view.findViewById(R.id.defaultLayout);
        this.customLayout = view.findViewById(R.id.customLayout);
        this.imageBackground = (ImageView) view.findViewById(R.id.imageBackground);
        this.openButton = (Button) view.findViewById(R.id.open_button);
        this.thumbnail = (NewspaperThumbnailView) view.findViewById(R.id.thumbnail);
        this.thumbnailTitle = (TextView) view.findViewById(R.id.thumbnailTitle);
        this.avatarDefault = (AvatarView) view.findViewById(R.id.avatarDefault);
        this.avatarCustom = (AvatarView) view.findViewById(R.id.avatarCustom);
        this.user = (TextView) view.findViewById(R.id.user);
        this.userDescription = (TextView) view.findViewById(R.id.userDescription);
        this.userCustom = (TextView) view.findViewById(R.id.userCustom);
        this.userDescriptionCustom = (TextView) view.findViewById(R.id.userDescriptionCustom);
        this.customShadow = view.findViewById(R.id.customShadow);
        this.shareParent = view.findViewById(R.id.share_parent);
        this.shareButton = (Button) view.findViewById(R.id.share_button);
        this.shareDescription = (TextView) view.findViewById(R.id.share_description);
        this.shareButtonNotClaimed = (Button) view.findViewById(R.id.share_button_not_claimed);
        this.text = (TextView) view.findViewById(R.id.text);
        // The thumbnail and the open button share one listener instance; the two share buttons get
        // separate listeners with the same code.
        ToggleClickListener toggleClickListener = new ToggleClickListener(this, 3);
        this.thumbnail.setOnClickListener(toggleClickListener);
        this.openButton.setOnClickListener(toggleClickListener);
        this.shareButton.setOnClickListener(new ActionClickListener(this, 4));
        this.shareButtonNotClaimed.setOnClickListener(new ActionClickListener(this, 4));
    }

    /**
     * Drops the listener and the progress dialog, disposes pending requests and frees the avatar,
     * background and thumbnail images so the recycled view holds nothing from its last item.
     */
    @Override
    public final void unbind() {
        this.listener = null;
        this.avatarDefault.clear();
        this.avatarCustom.clear();
        dismissProgress();
        this.disposables.clear();
        ViewImageRecycler.recycle(this.itemView.getContext(), this.imageBackground);
        this.thumbnail.clear();
    }

    /**
     * Assumes the item is a GiftItem with a non-null campaign; any other item fails the cast or
     * the first campaign read.
     */
    @Override
    public final void bind(@NonNull Service service, @NonNull Article article, @NonNull ArticleListener articleListener, PdfDocumentController pdfDocumentController, @NonNull PageSizer pageSizer, @NonNull ArticleSource2 articleSource2) {
        GiftItem giftItem = (GiftItem) article;
        this.service = service;
        this.campaign = giftItem.campaign;
        // Work from a previous bind is disposed before the new campaign's state is set.
        this.disposables.clear();
        dismissProgress();
        this.listener = articleListener;
        // Exactly one of the two layouts is visible (0 VISIBLE, 8 GONE), and only the avatar in
        // the visible layout is kept. The other avatar is cleared.
        boolean hasBackgroundImage = !TextUtils.isEmpty(this.campaign.backgroundImageUrl);
        this.defaultLayout.setVisibility(!hasBackgroundImage ? 0 : 8);
        this.customLayout.setVisibility(hasBackgroundImage ? 0 : 8);
        AvatarView avatarView = hasBackgroundImage ? this.avatarCustom : this.avatarDefault;
        if (hasBackgroundImage) {
            this.avatarDefault.clear();
        } else {
            this.avatarCustom.clear();
        }
        int backgroundColor;
        // An empty color gives -1, which is opaque white. A non-empty value goes through
        // Color.parseColor, which throws on a string it cannot parse.
        if (TextUtils.isEmpty(this.campaign.backgroundColor)) {
            backgroundColor = -1;
        } else {
            // The parsed color is forced to be opaque.
            backgroundColor = 0xff000000 | Color.parseColor(this.campaign.backgroundColor);
        }
        this.giftContainer.setBackgroundColor(backgroundColor);
        // The shadow fades from a fully transparent copy of the color to the opaque color.
        // Example: 0xff336699 gives a gradient from 0x00336699 to 0xff336699.
        this.customShadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffff & backgroundColor, backgroundColor}));
        if (TextUtils.isEmpty(this.campaign.backgroundImageUrl)) {
            ViewImageRecycler.recycle(this.itemView.getContext(), this.imageBackground);
            this.imageBackground.setVisibility(View.GONE);
            this.loadedImageUrl = null;
        } else {
            this.imageBackground.setVisibility(View.VISIBLE);
            // Re-fetching only when the URL changed avoids reloading the same background on every
            // rebind.
            if (!this.campaign.backgroundImageUrl.equals(this.loadedImageUrl)) {
                this.disposables.add(ApiConfig.source().observeOn(AndroidSchedulers.mainThread()).subscribe(new CommentsConsumer(this, 4)));
            }
        }
        // All six text views share the campaign's text color, in both layouts.
        TextView[] textViews = {this.text, this.user, this.userDescription, this.userCustom, this.userDescriptionCustom, this.shareDescription};
        for (int i = 0; i < 6; i++) {
            textViews[i].setTextColor(this.campaign.textColor);
        }
        this.text.setText(this.campaign.title);
        TextView[] descriptionViews = {this.userDescription, this.userDescriptionCustom};
        for (int i = 0; i < 2; i++) {
            TextView descriptionView = descriptionViews[i];
            descriptionView.setText(this.campaign.description);
            descriptionView.setVisibility(TextUtils.isEmpty(this.campaign.description) ? 8 : 0);
        }
        // Claimed campaigns that can be shared show the share row; unclaimed ones show the
        // separate share button instead.
        this.shareParent.setVisibility(this.campaign.canShare && this.campaign.claimed ? 0 : 8);
        this.shareButtonNotClaimed.setVisibility(this.campaign.canShare && !this.campaign.claimed ? 0 : 8);
        // The open button shows only for status 40 when the campaign is neither used nor claimed.
        this.openButton.setVisibility(this.campaign.status == 40 && !this.campaign.used && !this.campaign.claimed ? 0 : 8);
        Button[] buttons = {this.shareButton, this.openButton};
        for (int i = 0; i < 2; i++) {
            // Both buttons use the campaign's button color, or the green color resource when none
            // is set.
            buttons[i].setBackgroundColor(TextUtils.isEmpty(this.campaign.buttonColor)
                    ? this.itemView.getContext().getResources().getColor(R.color.pressreader_main_green)
                    : Color.parseColor(this.campaign.buttonColor));
        }
        // With copies left, status 40 and not claimed, the count is wrapped in bold tags and
        // rendered through Html.fromHtml. For example, 3 copies gives the copies_left text with a
        // bold 3. Otherwise the label reads as an open-issue label.
        if (this.campaign.copiesLeft > 0 && this.campaign.status == 40 && !this.campaign.claimed) {
            this.thumbnailTitle.setText(Html.fromHtml(AppContainer.current().appContext.getString(R.string.copies_left, "<b>" + this.campaign.copiesLeft + "</b>")));
        } else {
            this.thumbnailTitle.setText(R.string.menu_issue_open);
        }
        this.user.setText(this.campaign.userName);
        this.userCustom.setText(this.campaign.userName);
        avatarView.setUser(this.campaign.userName, this.campaign.userAvatar);
        NewspaperInfo newspaperInfo;
        // A thumbnail is loaded only for content type 1 with a newspaper attached; any other case
        // clears the thumbnail.
        if (this.campaign.contentType == 1 && (newspaperInfo = this.campaign.newspaper) != null) {
            GiftThumbnailSpec giftThumbnailSpec = new GiftThumbnailSpec(this, newspaperInfo);
            int width = pageSizer.maxWidth;
            giftThumbnailSpec.width = width;
            // Height starts at half the page's max height and shrinks to the campaign image's
            // aspect ratio when both sizes are positive. Example: width 1000, max height 1600 and
            // image 600x1000 give min(800, 600) = 600.
            int height = pageSizer.maxHeight / 2;
            int imageHeight = this.campaign.imageHeight;
            if (imageHeight > 0) {
                int imageWidth = this.campaign.imageWidth;
                if (imageWidth > 0) {
                    height = Math.min(height, (int) (imageHeight * 1.0f * width / imageWidth));
                }
            }
            this.thumbnail.load(width, height, giftThumbnailSpec);
            this.thumbnail.requestLayout();
        } else {
            this.thumbnail.clear();
        }
    }

    /**
     * Safe to call when no dialog exists; the field is nulled so showProgress builds a fresh one.
     */
    public final void dismissProgress() {
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }
    }

    /**
     * A new dialog is created only if none is showing. Touching outside cancels it, and the cancel
     * listener gets this holder.
     */
    public final void showProgress() {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.progressDialog = AppContainer.current().getDialogs().showProgress(this.itemView.getContext(), AppContainer.current().appContext.getResources().getString(R.string.dlg_processing), true, null);
            this.progressDialog.setCanceledOnTouchOutside(true);
            this.progressDialog.setOnCancelListener(new DialogCancelListener(this, 1));
        }
    }

    /**
     * Shows progress, then requests the gift's direct link; giftId "abc" gives the path
     * v1/gifts/abc/directlink/. The response is mapped by UrlExtractor and handled on the main
     * thread, and the subscription joins disposables, so unbind or a rebind cancels it.
     */
    public final void requestDirectLink() {
        showProgress();
        this.disposables.add(new RestRequest(ActiveServiceHolder.getActiveService(), String.format("v1/gifts/%s/directlink/", this.campaign.giftId)).get().map(UrlExtractor.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorOrTextConsumer(this, 1), new ResultHandler(this, 3)));
    }
}
