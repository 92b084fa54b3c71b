package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.ImageGalleryFragment;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.view.VideoWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.account2.ValueConsumer;
import app.actions.ActionsConfig;
import app.account4.SocialInfoMapper;
import app.articles2.ArticleSource2;
import app.articles2.ErrorLogConsumer;
import app.articles2.FollowClickListener;
import app.articles2.FollowStateConsumer;
import app.events.ProfileFollowers;
import com.evsanor.pressreader.android.core.net.RestRequest;
import app.bus.EventBus;
import app.click.RichMediaVideoData;
import app.common.Resource;
import app.ads2.ActiveServiceHolder;
import app.handlers.ContentUpdateConsumer;
import app.handlers.RequestResultConsumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import loading.ArticleLoader;
import app.di4.AppContainer;
import app.navigation.ActivityUtils;
import app.notifications.NotificationCenter;
import app.profile.UserProfile;
import app.reading.TextStyles;
import app.reading.VoteController;
import articles.Article;
import articles.ArticleImage;
import articles.ImageInfo;
import articles.Issue;
import articles.TextBlock;
import articles.VideoHeader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.Pair;
import languages.LanguageCatalog;
import logging.Logger;
import toolbars.ThemedToolbarColorizer;

/**
 * The text view of one article: toolbar title, header image, headline, subtitle, byline and the
 * article's text blocks, with the buttons that depend on the reader's access (paywall, sign-in,
 * follow). The host sets a Listener and binds an article with bindArticle; the article's content is
 * filled in as it is fetched (contentState) and rebuilt with buildContentViews.
 */
public class ArticleDetailsView extends FrameLayout {

    /** Callbacks of the article screen to its host. */
    public interface Listener {
        void refreshArticle(Article article);

        void onPageClick(Article article, int blocksPerPage, int articlePosition, View sender);

        void onBackPressed();

        void onTextModeSwitch();

        void onDismiss();

        void onNothing();

        void onArticleChanged(Article article);

        void onTranslateClick();

        default void onArticleClicked(Article article) {
        }

        default void onArticleClick(Article article) {
            onArticleClicked(article);
        }

        default void onArticleMenuClick(Article article, int x, int y, View anchor) {
        }

        default void onArticleLoaded(Article article) {
        }

        default void onResourceChanged(Resource<?> resource, Article article) {
        }

        default void onCommentEditorOpened() {
        }

        default void onClose() {
            onDismiss();
        }

        default void onAddComment(Article article) {
        }
    }

    /** The screen's state that survives a rebinding: the mode the article is shown in. */
    public static final class State {
        public ArticleSource2 mode = ArticleSource2.None;
    }

    /** Colours the article's toolbar as the content scrolls under it. */
    public static class Header extends ThemedToolbarColorizer {
        public final ArticleDetailsView owner;

        public Header(ArticleDetailsView owner, ViewGroup toolbar, List views) {
            super(toolbar, views);
            this.owner = owner;
        }

        @Override
        public void onSizeChanged(int width, int height) {
        }
    }

    public Listener listener;
    public Article article;
    public Service service;
    public String url;
    public ArticleImage image;
    public ArticleSource2 mode = ArticleSource2.None;
    public final State state = new State();
    public String translationTarget;
    /** ISO code of the language the shown text was translated into, or null for the original. */
    public String translatedLanguageIso;
    public Resource<?> contentState;
    /** The paragraphs shown, with their long-press menu. */
    public final com.evsanor.pressreader.android.view.ArticleText articleText = new com.evsanor.pressreader.android.view.ArticleText(getContext());
    public boolean fetchingArticle;
    /** The article whose content fetchingArticle is fetching. */
    private Article fetchingFor;
    public boolean previewOnly;
    public int readingMapScroll;

    public ArticleImage headerImage;
    public ArrayList inlineImages;
    public ArrayList pendingImages = new ArrayList();
    public final ArticleImages articleImages;
    /** Translations already fetched, by article name and language code. */
    public final HashMap<Pair<String, String>, Resource<?>> resultCache = new HashMap<>();
    public UserProfile followStatus;
    public VoteController voteController;
    public RawCommentsThreadView commentsView;
    public NotificationCenter notificationCenter;
    public ActivityUtils pageController;
    public RouterFragment dialogRouter;

    // Set by the reading component.
    public Object articleHelper;
    public Object articleLayout;
    public Object articleFormatter;
    public Object readingSession;
    public Object feedbackManager;
    public Object paywallController;

    public final NestedScrollView overScrollView;
    public final View overScrollBackground;
    public final ImageView mainImage;
    public final TextView toolbarTitle;
    public TextView toolbarImageTitle;
    public final TextView sourceTitle;
    public final TextView headlineView;
    public final TextView subtitleView;
    public final TextView bylineView;
    public final TextView translatedIntoView;
    public final LinearLayout contentView;
    public final Button paywallButton;
    public final Button followButton;
    public final ProgressBar progressView;
    /** The article's tools (share, page, translate, more) under the byline. */
    public final ArticleToolsBlock toolsBlock;
    /** The article's up and down votes, bound by the voteController. */
    public final View voteBar;
    /** The vote bar's taps and vote changes for the article bound now. */
    private final CompositeDisposable voteChanges = new CompositeDisposable();
    /** The text size changes while the view is attached. */
    private Disposable textScaleChanges;
    /** The follow changes of profiles while the view is attached (FollowStateConsumer). */
    private Disposable followChanges;
    /** The request for the profile's follow state while it runs: one at a time, so a late answer can't undo a tap. */
    private Disposable followStateLoad;

    public ArticleDetailsView(Context context) {
        this(context, null);
    }

    public ArticleDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overScrollBackground = new View(context);
        overScrollBackground.setBackgroundColor(Color.WHITE);
        addView(overScrollBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overScrollView = new NestedScrollView(context);
        addView(overScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        overScrollView.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toolbarTitle = addText(column, 16f);
        sourceTitle = addText(column, 14f);
        mainImage = new ImageView(context);
        mainImage.setAdjustViewBounds(true);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainImage.setOnClickListener(view -> showImageGallery(headerImage));
        column.addView(mainImage, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headlineView = addText(column, 24f);
        subtitleView = addText(column, 18f);
        bylineView = addText(column, 13f);
        translatedIntoView = addText(column, 13f);
        translatedIntoView.setId(R.id.tv_translated_into);
        translatedIntoView.setVisibility(GONE);
        toolsBlock = new ArticleToolsBlock(context);
        column.addView(toolsBlock, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        voteBar = LayoutInflater.from(context).inflate(R.layout.article_vote_bar, column, false);
        voteBar.setVisibility(GONE);
        column.addView(voteBar);
        followButton = new Button(context);
        followButton.setVisibility(GONE);
        column.addView(followButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        column.addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout imagesView = new LinearLayout(context);
        imagesView.setOrientation(LinearLayout.VERTICAL);
        column.addView(imagesView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        articleImages = new ArticleImages(imagesView);
        articleImages.listener = this::showImageGallery;
        paywallButton = new Button(context);
        paywallButton.setVisibility(GONE);
        column.addView(paywallButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private TextView addText(LinearLayout column, float size) {
        TextView view = new TextView(getContext());
        view.setTextSize(size);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 4, padding, padding / 4);
        column.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    // ---- host access ------------------------------------------------------------------------

    public static ActivityUtils getPageControllerOf(ArticleDetailsView view) {
        return view.pageController;
    }

    public static RouterFragment getDialogRouterOf(ArticleDetailsView view) {
        return view.dialogRouter != null ? view.dialogRouter : ActivityUtils.getRouterFragment(view.getContext());
    }

    /** Shows the article's page in the issue (the page view of the newspaper). */
    public static void showPageController(ArticleDetailsView view) {
        if (view.listener != null && view.article != null) {
            view.listener.onPageClick(view.article, 0, 0, view);
        }
    }

    /** Opens the page of the article from the comments: the same as showing the page. */
    public static void openPageController(ArticleDetailsView view) {
        showPageController(view);
    }

    /** The reader asked for access to a restricted article: the article is fetched again, now asking for full access. */
    public static void handleAccess(ArticleDetailsView view) {
        if (view.needsSignIn()) {
            AppContainer.current().getNavigationController().openAuthorization(view.getContext());
        } else {
            view.fetchArticle(true);
        }
    }

    /** Removes the space left above the source title once its logo is shown in place of the text. */
    public static void resetSourceTitleMargin(ArticleDetailsView view) {
        ViewGroup.LayoutParams params = view.sourceTitle.getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).topMargin = 0;
            view.sourceTitle.setLayoutParams(params);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ArticleSource2 getMode() {
        return mode;
    }

    public NotificationCenter getUserNotification() {
        if (notificationCenter == null) {
            notificationCenter = AppContainer.current().getNotificationCenter();
        }
        if (notificationCenter == null) {
            notificationCenter = new NotificationCenter(getContext(), AppContainer.current().getAppConfiguration(), AppContainer.current().getServiceManager());
        }
        return notificationCenter;
    }

    public boolean isPreviewOnly() {
        return previewOnly;
    }

    // ---- binding ----------------------------------------------------------------------------

    /**
     * Shows the article: its header and text as far as they are loaded, and fetches the rest when
     * the article's content is not there yet.
     */
    public void bindArticle(Article article, Service service, String url, ArticleImage image, ArticleSource2 mode, String translationTarget) {
        this.article = article;
        this.service = service;
        this.url = url;
        this.image = image;
        this.translationTarget = translationTarget;
        applyMode(mode != null ? mode : ArticleSource2.None);
        if (article == null) {
            return;
        }
        setupImage(article, image);
        loadHeaderImage(getImageMaxWidth());
        articleImages.bindImages(pendingImages, headerImage, previewOnly, getImageMaxWidth());
        bindArticleInfo();
        if (followStateLoad != null) {
            followStateLoad.dispose();
        }
        followStatus = null;
        loadUserFollowState();
        bindVotes();
        if (hasContent()) {
            contentState = new Resource.Success<>(article, false);
            buildContentViews();
        } else {
            fetchArticle(false);
        }
        updateButtonVisibility();
    }

    public void applyMode(ArticleSource2 mode) {
        this.mode = mode;
        this.state.mode = mode;
    }

    /** The header image: the one given, else the article's first image. */
    public void setupImage(Article article, ArticleImage image) {
        ArticleImage header = image;
        if (header == null && article != null) {
            List<ArticleImage> images = article.images;
            header = images != null && !images.isEmpty() ? images.get(0) : article.topImage;
        }
        headerImage = header;
        ArrayList<ArticleImage> rest = new ArrayList<>();
        if (article != null && article.images != null) {
            for (ArticleImage other : article.images) {
                if (other != header) {
                    rest.add(other);
                }
            }
        }
        // The article's videos follow its images, each shown by its thumbnail (VideoHeader).
        if (article != null && article.headerList != null) {
            rest.addAll(article.headerList);
        }
        pendingImages = rest;
    }

    public int getImageMaxWidth() {
        int width = getWidth();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    public void loadHeaderImage(int maxWidth) {
        String imageUrl = headerImage != null ? headerImage.buildUrl() : null;
        if (TextUtils.isEmpty(imageUrl)) {
            mainImage.setVisibility(GONE);
            return;
        }
        mainImage.setVisibility(VISIBLE);
        Glide.with(getContext()).load(imageUrl).override(maxWidth, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL).into(mainImage);
    }

    /** Headline, subtitle, byline and source of the article. */
    public void bindArticleInfo() {
        if (article == null) {
            return;
        }
        TextBlock title = article.getTitleBlock(true);
        headlineView.setText(title != null ? title.text : null);
        // The parsers keep the article's subtitle as its headline and its byline as its subtitle.
        showSubtitle(article.headline);
        String byline = article.subtitle != null ? article.subtitle.text : null;
        bylineView.setText(byline);
        bylineView.setVisibility(TextUtils.isEmpty(byline) ? GONE : VISIBLE);
        if (isSourceHidden()) {
            sourceTitle.setVisibility(GONE);
        } else {
            sourceTitle.setVisibility(VISIBLE);
            sourceTitle.setText(article.issue != null ? article.issue.getTitle() : null);
        }
        translatedIntoView.setVisibility(TextUtils.isEmpty(translatedLanguageIso) ? GONE : VISIBLE);
    }

    public void showSubtitle(TextBlock subtitle) {
        String text = subtitle != null ? subtitle.text : null;
        subtitleView.setText(text);
        subtitleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public boolean hasContent() {
        return article != null && article.textLines != null && !article.textLines.isEmpty();
    }

    /** Rebuilds the article's text blocks; a reader without access sees the first block only. */
    public void buildContentViews() {
        contentView.removeAllViews();
        articleText.clear();
        if (article == null || article.textLines == null) {
            return;
        }
        boolean restricted = needsSignIn() || isSubscriptionRequired();
        for (TextBlock block : article.textLines) {
            if (block == null || block.isEmpty()) {
                continue;
            }
            TextView text = addText(contentView, 16f);
            text.setText(block.text);
            articleText.add(text);
            if (restricted) {
                break;
            }
        }
        applyFontSettings();
    }

    /** Applies the reader's text size (its scale step's offset in sp, TextStyles) to the article's text. */
    public void applyFontSettings() {
        float size = 16f + TextStyles.INSTANCE.getScaledTextSize();
        for (int i = 0; i < contentView.getChildCount(); i++) {
            View child = contentView.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        textScaleChanges = EventBus.instance.listen(TextStyles.TextScaleChanged.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(changed -> applyFontSettings());
        FollowStateConsumer followState = new FollowStateConsumer(this);
        followChanges = EventBus.instance.listen(ProfileFollowers.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(followState::onChanged);
        if (article != null && voteController == null) {
            bindVotes();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (textScaleChanges != null) {
            textScaleChanges.dispose();
        }
        if (followChanges != null) {
            followChanges.dispose();
        }
        voteChanges.clear();
        voteController = null;
        super.onDetachedFromWindow();
    }

    /** Progress while fetching; the paywall button when the article is restricted; follow when there is an author to follow. */
    public void updateButtonVisibility() {
        progressView.setVisibility(fetchingArticle ? VISIBLE : GONE);
        paywallButton.setVisibility(!fetchingArticle && article != null && (needsSignIn() || isSubscriptionRequired()) ? VISIBLE : GONE);
        updateFollowButton();
    }

    public void updateFollowButton() {
        UserProfile profile = followStatus;
        if (profile == null || profile.isCurrentUser || !canUseUserFeatures()) {
            followButton.setVisibility(GONE);
            return;
        }
        followButton.setVisibility(VISIBLE);
        followButton.setSelected(profile.followedByCurrent);
        followButton.setText(profile.followedByCurrent ? R.string.article_author_following : R.string.article_author_follow);
    }

    /** Loads the article's full content from the service; with force set, a loaded content is fetched again. */
    public void fetchArticle(boolean force) {
        if (article == null || (fetchingArticle && fetchingFor == article) || (!force && hasContent())) {
            return;
        }
        fetchingArticle = true;
        fetchingFor = article;
        updateButtonVisibility();
        if (listener != null) {
            listener.refreshArticle(article);
        }
        Service from = contentService();
        if (!ArticleLoader.isAuthorized(from)) {
            fetchingArticle = false;
            updateButtonVisibility();
            return;
        }
        final Article shown = article;
        ArticleLoader.load(from, shown, () -> kotlin.Unit.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (shown == fetchingFor) {
                        fetchingArticle = false;
                    }
                    if (shown == article) {
                        contentState = new Resource.Success<>(shown, false);
                        bindArticleInfo();
                        buildContentViews();
                        updateButtonVisibility();
                        loadUserFollowState();
                    }
                }, error -> {
                    if (shown == fetchingFor) {
                        fetchingArticle = false;
                    }
                    contentState = new Resource.Error<>(String.valueOf(error.getMessage()), true, shown, false);
                    updateButtonVisibility();
                    Logger.error(error);
                });
    }

    /** The service the article's content is asked of: the article's, else the active one. */
    private Service contentService() {
        return service != null ? service : ActiveServiceHolder.getActiveService();
    }

    /** Shows the article in its original language again after a translation. */
    public void restoreArticle() {
        translatedLanguageIso = null;
        translationTarget = null;
        bindArticle(article, service, url, image, mode, null);
    }

    /** The reader chose a language to translate the article into (null for the original). */
    public void selectItem(LanguageCatalog.LanguageOption language) {
        translatedLanguageIso = language != null ? language.code : null;
        translationTarget = translatedLanguageIso;
        Resource<?> cached = article != null && language != null ? resultCache.get(new Pair<>(article.getName(), language.code)) : null;
        if (cached != null && listener != null) {
            listener.onResourceChanged(cached, article);
        } else if (cached == null && article != null && language != null) {
            // The service gives the article in the language; the consumers show it or report the failure.
            ArticleLoader.loadTranslation(contentService(), article, language.code)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ContentUpdateConsumer(this, language, 1), new RequestResultConsumer(this, language, 1));
        }
        bindArticleInfo();
    }

    /** Opens the gallery of the article's images over the article, at the tapped one. */
    public void showImageGallery(ArticleImage image) {
        if (image instanceof VideoHeader) {
            playVideo(((VideoHeader) image).video);
            return;
        }
        String imageUrl = image != null ? image.buildUrl() : null;
        RouterFragment router = getDialogRouterOf(this);
        if (TextUtils.isEmpty(imageUrl) || router == null) {
            return;
        }
        // The gallery pages through the article's images, from the tapped one.
        List<ArticleImage> images = article != null && article.images != null && article.images.contains(image) ? article.images : List.of(image);
        ArrayList<String> urls = new ArrayList<>();
        int position = 0;
        for (ArticleImage each : images) {
            if (each == image) {
                position = urls.size();
            }
            if (!TextUtils.isEmpty(each.buildUrl())) {
                urls.add(each.buildUrl());
            }
        }
        ImageGalleryFragment gallery = new ImageGalleryFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ImageGalleryFragment.ARG_IMAGES, urls);
        args.putInt(ImageGalleryFragment.ARG_POSITION, position);
        gallery.setArguments(args);
        router.add(gallery, null, null);
    }

    /** Plays an article's video: its page in a web video view, full screen over the article, until the player is cancelled. */
    public void playVideo(ImageInfo video) {
        if (video == null || TextUtils.isEmpty(video.url)) {
            return;
        }
        CoordinatorLayout layer = new CoordinatorLayout(getContext());
        layer.setId(R.id.newspaperview_window_content);
        // The player's gesture view goes over the layer's first view: a black backdrop here.
        View backdrop = new View(getContext());
        backdrop.setBackgroundColor(Color.BLACK);
        layer.addView(backdrop, new CoordinatorLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Issue issue = article != null ? article.issue : null;
        RichMediaVideoData data = new RichMediaVideoData(issue != null && issue.getIssueDate() != null ? String.valueOf(issue.getIssueDate()) : "",
                issue != null && issue.getNewspaperId() != null ? issue.getNewspaperId() : "", "");
        VideoWebView[] player = new VideoWebView[1];
        player[0] = new VideoWebView(getContext(), layer, new RectF(0, 0, getWidth(), getHeight()), true, () -> {
            player[0].release(layer);
            removeView(layer);
        }, data);
        layer.addView(player[0]);
        player[0].startPlayback(video.url);
    }

    public void openLink(ImageInfo image) {
        if (image != null) {
            openLink(image.url);
        }
    }

    public void openLink(Object link) {
        String target = link instanceof String ? (String) link : link != null ? String.valueOf(link) : null;
        if (TextUtils.isEmpty(target)) {
            return;
        }
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            Logger.error(e);
        }
    }

    // ---- access -----------------------------------------------------------------------------

    /** The service's user is not signed in while the article needs a signed-in reader. */
    public boolean needsSignIn() {
        return article != null && article.access > 0 && (service == null || !service.isAuthorized());
    }

    /** The article is for subscribers and the reader has no access to it. */
    public boolean isSubscriptionRequired() {
        return article != null && article.access > 1 && !hasContent();
    }

    /** Follow, vote and comment need a signed-in reader of the service. */
    public boolean canUseUserFeatures() {
        return service != null && service.isAuthorized();
    }

    /** The reader may translate the article but not read its full text. */
    public boolean isTranslationOnlyAccess() {
        return article != null && article.access == 1 && !TextUtils.isEmpty(translatedLanguageIso);
    }

    /**
     * Asks whether the signed-in reader follows the article's author (its source's profile,
     * social/profiles/{id}) once the article is bound or its content fetched; the follow button
     * then shows and toggles it.
     */
    public void loadUserFollowState() {
        if (followStatus != null) {
            updateFollowButton();
            return;
        }
        String profileId = article != null && article.source != null ? article.source.getChannelId() : null;
        Service from = contentService();
        if (TextUtils.isEmpty(profileId) || from == null || !from.isAuthorized()
                || followStateLoad != null && !followStateLoad.isDisposed()) {
            return;
        }
        // The follow button asks the same service as the profile (the article's, else the active one).
        service = from;
        followButton.setOnClickListener(new FollowClickListener(this, profileId, 0));
        followStateLoad = new RestRequest(service, "social/profiles/" + Uri.encode(profileId)).get()
                .map(SocialInfoMapper.socialInfoMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueConsumer(this, 10), ErrorLogConsumer.LOG_ONLY);
    }

    /**
     * Shows the article's votes to a signed-in reader of a service that offers voting (ActionsConfig); the
     * VoteController sends the reader's taps (social/vote) and redraws the counts from the answer.
     */
    public void bindVotes() {
        voteChanges.clear();
        voteController = null;
        Service from = contentService();
        boolean votes = article != null && from != null && from.isAuthorized() && new ActionsConfig(from).getAllowVotes();
        voteBar.setVisibility(votes ? VISIBLE : GONE);
        if (votes) {
            voteController = new VoteController(article, voteBar, voteChanges);
        }
    }

    public boolean isSourceHidden() {
        return article == null || article.issue == null;
    }

    public boolean shouldShowSourceLogo() {
        return article != null && article.issue == null;
    }

    /** The lowest content edge scrolled into view so far; it never shrinks. */
    public int maxVisibleBottom;

    /** The view that scrolls at half speed under the toolbar: the header image. */
    public View getHeaderView() {
        return mainImage;
    }
}
