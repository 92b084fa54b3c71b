package com.evsanor.pressreader.android;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ViewSwitcher;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.newspaperview.TextViewRouterFragment;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import androidx.drawerlayout.widget.DrawerLayout;

import analytics.CompositeAnalyticsTracker;
import app.articles2.ArticleDialog;
import app.factory2.AppSettings;
import articles.Article;
import services.FavoritesService;
import app.actions.ArticleView;
import app.actions.PresenterBuilder;
import app.click.BaseReaderActivity;
import app.click.NewspaperViewHolder;
import app.click.IssueOpenTask;
import app.click.SwitchTask;
import app.di4.AppContainer;
import app.library.LibraryItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;
import app.pdf.PdfDocumentController;
import app.bus.EventBus;
import app.click.ActionConsumer;
import app.events.PageModes;
import articles.Page;
import articles.ParseContext;
import app.comments.model.PageSet;
import toc.TocModel;
import toc.TocPopupWindow;

/**
 * The reader of one issue: a switcher of render views showing its pages, the page sliders, the
 * toolbars over them, and the web viewer layer the articles open in. The issue comes from the
 * "issue_id" extra of the opening intent, an article to open from "article_id", a start page from
 * "page_number".
 */
public class NewspaperView extends BaseReaderActivity {

    public static final String TAG = "NewspaperView";

    /**
     * The article to open once the issue is shown; set from the opening intent.
     */
    public static String pendingArticleId;

    public final String logTag = TAG;

    public LibraryItem currentItem;

    public BaseRenderView renderView;

    public ViewSwitcher renderSwitcher;

    public PageSliderView pageSlider;

    public PageSliderView compactPageSlider;

    public PdfDocumentController pdfController;

    public final FavouritesRepository favouritesRepository = new FavouritesRepository();

    /**
     * The publication of the shown issue as the favourites know it; null until looked up.
     */
    public Publication favoriteIssue;

    public ArticleView webViewer;

    public View toolbar;

    public boolean autoHideToolbar = true;

    public boolean toolbarsVisible = true;

    public final CompositeDisposable disposables = new CompositeDisposable();

    public DrawerLayout drawerLayout;

    /**
     * The text view over the pages; hidden while the pages are read.
     */
    public TextViewRouterFragment flowFragment;

    public AppSettings preferences;

    public CompositeAnalyticsTracker errorReporter;

    /**
     * Whether the pages are shown two at a time; read per publication from the preferences.
     */
    public boolean renderingDoublePage;

    /**
     * The article actions menu last shown from the toolbar.
     */
    public ArticleDialog actionDialog;

    /**
     * What the render view tells the reader: the page shown changed, an article was tapped, or
     * the page elsewhere.
     */
    public interface RenderViewListener {
        void onPageChanged(Page page);

        void onArticleClicked(Article article, boolean showActions);

        void onPageTapped(Page page);
    }

    /**
     * Hands the render view's news to the reader's methods of the same names.
     */
    public final RenderViewListener renderViewListener = new RenderViewListener() {
        @Override
        public void onPageChanged(Page page) {
            NewspaperView.this.onPageChanged(page);
        }

        @Override
        public void onArticleClicked(Article article, boolean showActions) {
            NewspaperView.this.onArticleClicked(article, showActions);
        }

        @Override
        public void onPageTapped(Page page) {
            NewspaperView.this.onPageTapped(page);
        }
    };

    /**
     * The storage error dialog, built the first time the issue's folder cannot be read.
     */
    public Dialog loadingDialog;

    /**
     * The reader as the storage error dialog and its cancel handler see it.
     */
    public static final class StorageErrorContext {
        public final NewspaperView view;

        public StorageErrorContext(NewspaperView view) {
            this.view = view;
        }
    }

    /**
     * The issue's contents in the drawer.
     */
    public TocPopupWindow tocWindow;

    @Override
    public void onCreate(Bundle bundle) {
        applyTheme();
        super.onCreate(bundle);
        setContentView(R.layout.newspaper_view);
        preferences = AppContainer.current().getAppState();
        errorReporter = AppContainer.current().getCrashReporter();
        drawerLayout = findViewById(R.id.drawer_layout);
        renderSwitcher = findViewById(R.id.render_switcher);
        pageSlider = findViewById(R.id.page_slider);
        compactPageSlider = findViewById(R.id.compact_page_slider);
        toolbar = findViewById(R.id.toolbar);

        renderView = getCurrentRenderView();
        if (renderView != null) {
            renderView.setListener(renderViewListener);
        }
        disposables.add(EventBus.instance.listen(PageModes.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionConsumer(this, 0)::accept, Logger::error));

        Intent intent = getIntent();
        String issueId = intent.getStringExtra("issue_id");
        currentItem = issueId != null ? AppContainer.current().getUserRepository().findByIdIgnoreCase(issueId) : null;
        // Without its issue the reader has nothing to show.
        if (currentItem == null) {
            Logger.setTag(TAG).warn("No issue for id " + issueId);
            finish();
            return;
        }
        // The issue's files are gone with the storage that held them: the reader says so, and
        // closes once the message is cancelled.
        if (!currentItem.getCacheDir(false).isDirectory()) {
            getWindow().getDecorView().post(new SwitchTask(new StorageErrorContext(this), 0));
            return;
        }
        pendingArticleId = intent.getStringExtra("article_id");
        renderingDoublePage = preferences.isDoublePageMode(currentItem.getCid());

        // The drawer opens from the side the issue is read from.
        View drawer = findViewById(R.id.newspaper_drawer);
        DrawerLayout.LayoutParams drawerParams = (DrawerLayout.LayoutParams) drawer.getLayoutParams();
        drawerParams.gravity = isRightToLeft() ? Gravity.RIGHT : Gravity.LEFT;
        drawer.setLayoutParams(drawerParams);

        flowFragment = (TextViewRouterFragment) getSupportFragmentManager().findFragmentById(R.id.text_view_container);
        if (flowFragment == null) {
            flowFragment = new TextViewRouterFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.text_view_container, flowFragment)
                    .hide(flowFragment)
                    .commitNow();
        }

        NewspaperViewHolder holder = new NewspaperViewHolder(this);
        if (pageSlider != null) {
            pageSlider.newspaperViewHolder = holder;
        }
        if (compactPageSlider != null) {
            compactPageSlider.newspaperViewHolder = holder;
        }
        // The pages come from the issue's layout, read off the UI thread.
        disposables.add(currentItem.loadPagesObservable(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLayoutLoaded, error -> {
                    Logger.setTag(TAG).error(error);
                    finish();
                }));
    }

    /**
     * The issue's layout is read: the sliders and the contents get its pages, and the render view
     * shows the start page.
     */
    public void onLayoutLoaded(ParseContext layout) {
        if (isFinishing() || layout.getPages(false).isEmpty()) {
            return;
        }
        loadPages(true);
        // The issue is open: the analytics trackers and the custom reading profile record it.
        new IssueOpenTask(this).call();
        tocWindow = new TocPopupWindow(this, section -> {
            goToPage(section.number);
            drawerLayout.closeDrawers();
        });
        View contents = tocWindow.getContentView();
        ((android.view.ViewGroup) findViewById(R.id.newspaper_drawer)).addView(contents, new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        contents.findViewById(R.id.close).setOnClickListener(v -> drawerLayout.closeDrawers());
        tocWindow.loadModel(new TocModel(currentItem));

        // The page may come as a number or, from the web viewer, as text.
        Intent intent = getIntent();
        int page = intent.getIntExtra("page_number", 0);
        if (page <= 0) {
            try {
                String text = intent.getStringExtra("page_number");
                page = text != null ? Integer.parseInt(text) : 0;
            } catch (NumberFormatException e) {
                page = 0;
            }
        }
        if (page <= 0) {
            page = currentItem.currentPage > 0 ? currentItem.currentPage : 1;
        }
        goToPage(page);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        if (actionDialog != null) {
            actionDialog.dismiss();
            actionDialog = null;
        }
        if (webViewer != null) {
            webViewer.destroy();
            webViewer = null;
        }
        super.onDestroy();
    }

    /**
     * The render view of the page on screen, or null before one is attached.
     */
    public BaseRenderView getCurrentRenderView() {
        View current = renderSwitcher != null ? renderSwitcher.getCurrentView() : null;
        if (current instanceof NewspaperRenderView) {
            BaseRenderView view = ((NewspaperRenderView) current).getRenderView();
            if (view != null) {
                renderView = view;
            }
        }
        return renderView;
    }

    /**
     * Binds the current issue to the render view and the page sliders. With force the sliders
     * are rebuilt even when they already show the issue.
     */
    public void loadPages(boolean force) {
        if (isFinishing() || currentItem == null) {
            return;
        }
        View current = renderSwitcher != null ? renderSwitcher.getCurrentView() : null;
        if (current instanceof NewspaperRenderView) {
            ((NewspaperRenderView) current).pageInfo = currentItem;
        }
        getCurrentRenderView();
        if (pageSlider != null && (force || !pageSlider.hasItems())) {
            pageSlider.setNewspaper(currentItem);
        }
        if (compactPageSlider != null && (force || !compactPageSlider.hasItems())) {
            compactPageSlider.setNewspaper(currentItem);
        }
        restoreViewState();
    }

    /**
     * Lays the shown page out again, redraws it and its logo placeholders, and brings the sliders
     * up to date.
     */
    public void restoreViewState() {
        if (isFinishing()) {
            return;
        }
        BaseRenderView view = getCurrentRenderView();
        if (view != null) {
            view.getDisplayBox().invalidateLayout();
            view.postInvalidate();
        }
        View current = renderSwitcher != null ? renderSwitcher.getCurrentView() : null;
        if (current instanceof NewspaperRenderView) {
            NewspaperRenderView pageView = (NewspaperRenderView) current;
            for (com.evsanor.pressreader.android.view.LogoLoaderLayout layout : pageView.logoLoaders) {
                Integer tag = (Integer) layout.getTag();
                pageView.loadLogo(tag, layout);
            }
        }
        if (pageSlider != null) {
            pageSlider.refreshSection();
        }
        if (compactPageSlider != null) {
            compactPageSlider.refreshSection();
        }
    }

    /**
     * Shows the page with the given number (1-based) of the current issue.
     */
    public void goToPage(int pageNumber) {
        if (currentItem == null || pageNumber < 1) {
            return;
        }
        int last = currentItem.getIssueNumber();
        currentItem.currentPage = last > 0 ? Math.min(pageNumber, last) : pageNumber;
        ParseContext layout = currentItem.articleMap;
        BaseRenderView view = getCurrentRenderView();
        Page page = layout != null ? layout.getPage(currentItem.currentPage) : null;
        if (view != null && page != null) {
            view.setCurrentPage(page, false);
        }
        restoreViewState();
    }

    public void onPageChanged(Page page) {
        currentItem.currentPage = page.number;
        updateNavigationScroll();
    }

    /**
     * A tapped article gets its menu, at the place of the tap's page.
     */
    public void onArticleClicked(Article article, boolean showActions) {
        if (isFinishing()) {
            return;
        }
        int pageNumber = article.footer != null ? article.footer.number : currentItem.currentPage;
        newActionDialog(renderView, article, pageNumber);
        PageSet pageSet = currentItem.articleMap.toPageSet(java.util.Collections.singleton(pageNumber));
        actionDialog.showActionMenu(article, pageSet, true, false, showActions, 0, 0, pageNumber, true, true, article.issue != null);
    }

    public void onPageTapped(Page page) {
        toggleNavigation();
    }

    /**
     * Opens the web viewer layer of the current issue, once; the articles are shown in it.
     */
    public void loadWebViewerLayout() {
        if (isFinishing() || currentItem == null || webViewer != null) {
            return;
        }
        PresenterBuilder builder = new PresenterBuilder(this);
        builder.useArticleView = false;
        builder.publication = currentItem;
        Service service = favouritesRepository.forService(currentItem.getServiceName());
        if (service != null) {
            builder.service = service;
        }
        webViewer = builder.build();
    }

    public void setToolbarsVisible(boolean visible) {
        toolbarsVisible = visible;
        if (visible) {
            autoHideToolbar = true;
        }
    }

    /**
     * Shows or hides the toolbar to match {@link #toolbarsVisible}.
     */
    public void updateToolbars() {
        if (toolbar != null) {
            toolbar.setVisibility(toolbarsVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Flips the favourite flag of the shown publication and sends the change; the change stays
     * pending until the server answers.
     */
    public void toggleFavourite() {
        final Publication publication = favoriteIssue;
        if (publication == null || currentItem == null) {
            return;
        }
        publication.flagged = !publication.flagged;
        final String cid = publication.catalogId;
        Service service = favouritesRepository.forService(currentItem.getServiceName());
        favouritesRepository.addPendingChange(cid);
        disposables.add(new FavoritesService().setFavorite(service, cid, publication.flagged)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> favouritesRepository.removePendingChange(cid))
                .subscribe(() -> { }, error -> {
                    publication.flagged = !publication.flagged;
                    Logger.setTag(TAG).error(error);
                }));
    }

    public boolean isRightToLeft() {
        return currentItem != null && currentItem.isRightToLeft();
    }

    public boolean isRenderingDoublePage() {
        return renderingDoublePage;
    }

    public void switchToSinglePage() {
        renderingDoublePage = false;
        restoreViewState();
    }

    public void switchToDoublePage() {
        renderingDoublePage = true;
        restoreViewState();
    }

    /**
     * Shows or hides the toolbars over the pages.
     */
    public void toggleNavigation() {
        boolean visible = !toolbarsVisible;
        // The slider first: hiding it makes the toolbars visible again, which the flip then undoes.
        if (pageSlider != null) {
            pageSlider.setSliderVisible(visible);
        }
        toolbarsVisible = visible;
        updateToolbars();
    }

    /**
     * Shows the text view on the article; null keeps the article it was on, or before any takes the
     * current page's first.
     */
    public void openArticle(Article article) {
        if (flowFragment != null) {
            Page page = renderView != null ? renderView.currentPage : null;
            if (article == null && flowFragment.getTextViewState().getArticle() == null && page != null
                    && page.regions != null && !page.regions.isEmpty()) {
                article = page.regions.get(0);
            }
            flowFragment.showTextView(article);
        }
    }

    /**
     * Listening starts from the text view, so an issue with radio support opens it on its
     * current article.
     */
    public void startArticleActivity() {
        if (currentItem != null && currentItem.isRadioSupported()) {
            openArticle(null);
        }
    }

    /**
     * Shows the article actions menu under the anchor. The flags choose its items: the settings,
     * the share item and the save-to-collection items.
     */
    public void showActionMenu(View anchor, boolean showSettings, boolean showShare, boolean showCollections) {
        if (isFinishing() || currentItem == null) {
            return;
        }
        newActionDialog(anchor, null, currentItem.currentPage).showAt(0, 0, currentItem.currentPage, showSettings, showShare, showCollections);
    }

    /** The article menu of the issue over the anchor, in place of the one open; its items reach the reader's handler of the article (null: none) and page. */
    private ArticleDialog newActionDialog(View anchor, Article article, int page) {
        if (actionDialog != null) {
            actionDialog.dismiss();
        }
        PresenterBuilder builder = new PresenterBuilder(this);
        builder.publication = currentItem;
        builder.listener = new app.click.ArticleActionHandler(this, article, page);
        actionDialog = (ArticleDialog) builder.build();
        actionDialog.setAnchor(anchor);
        return actionDialog;
    }

    public void updateToolbarState() {
        updateToolbars();
    }

    /**
     * Scrolls the page sliders to the current page.
     */
    public void updateNavigationScroll() {
        if (pageSlider != null) {
            pageSlider.refreshAdapters(false, true);
        }
        if (compactPageSlider != null) {
            compactPageSlider.refreshAdapters(false, true);
        }
    }

    /** Closes a menu popup of the reader (a settings choice list), if one is open. */
    public void dismissDialog(androidx.appcompat.widget.ListPopupWindow dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Closes the article menu, if it is open. */
    public void dismissDialog(android.widget.PopupWindow dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The display rotation the pages were last laid out for; -1 before the first layout. */
    public int lastOrientation = -1;

    /** Lays the pages out again after the display turned. */
    public static void refreshLayout(NewspaperView view) {
        view.restoreViewState();
    }

    /** The toolbar's favourite button; null when the toolbar has none. */
    public android.widget.ImageView favouriteButton;

    // members used by app/click/IssueOpenTask.kt
    /** The analytics trackers the reader reports to (the same fan-out as errorReporter). */
    public CompositeAnalyticsTracker analytics = AppContainer.current().getCrashReporter();

    /** The custom reading profile that records the issues opened. */
    public com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileTracker getCustomProfileTracker() {
        return AppContainer.current().getCustomProfileTracker().get();
    }

    // members used by app/click files
    /** The bar of the reading modes (pages, text, ...); null while the reader's layout holds none. */
    public com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel navigationPanel;

    /** The library the reader's issues are found in (the user repository). */
    public final app.library.MyLibraryCatalog issueRepository = AppContainer.current().getUserRepository();

    /** The largest highlighted area of the page, where the highlight tip points; null when none. */
    public android.graphics.RectF highlightRect;

    /** The frame holding the render views, the text view and the toolbars over them. */
    public android.view.ViewGroup windowContainer;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View switcher = findViewById(R.id.render_switcher);
        windowContainer = switcher != null ? (android.view.ViewGroup) switcher.getParent() : null;
    }

    /** The reading-time counter of the pages: nothing gives it the regions on screen yet; a page change drops those it holds. */
    public final readingmap.ReadingMapHelper readingMapTracker = new readingmap.ReadingMapHelper(new readingstats.ReadingSection("Pages", 1), null);

    /** Opens the issue orders the reader asks for (the app's navigation). */
    public final app.navigation.ActivityUtils urlOpener = AppContainer.current().getBillingClient();

    /** The view marking the highlighted article over the pages, in {@link #windowContainer}; null when none. */
    public View highlightAnchor;

    /** Shows or hides the system bars (status and navigation bar) over the reader. */
    public void setSystemToolbarVisible(boolean visible) {
        androidx.core.view.WindowInsetsControllerCompat bars = androidx.core.view.WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (visible) {
            bars.show(androidx.core.view.WindowInsetsCompat.Type.systemBars());
        } else {
            bars.hide(androidx.core.view.WindowInsetsCompat.Type.systemBars());
        }
    }

    /** Brings the render view and the page sliders up to date with the issue's articles. */
    public void loadArticleList() {
        loadPages(false);
    }

    /** Gives the pages the focus back: the page slider is hidden. */
    public void focusRenderView() {
        if (pageSlider != null) {
            pageSlider.setSliderVisible(false);
        }
    }
}
