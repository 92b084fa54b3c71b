/*
 * Rx consumer that finishes loading one of two views. Mode 0 takes the parsed layout for a
 * NewspaperView: it decides double-page display, reports missing files or loads the article list,
 * applies intent extras, starts stats and radio loads kept in createDisposables, attaches the
 * smart flow, wires the page sliders and restarts the toolbar timers. Any other mode copies a
 * fetched Article into an ArticleDetailsView's current article and rebuilds its content. redraw
 * goes to attachSmartFlow and repaints in mode 0, and in the other mode it forces image binding
 * for preview-only views.
 */
package app.click;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import app.ads2.Handlers;
import app.autotranslate.RadioConsumer;
import app.di4.AppContainer;
import app.library.LibraryItem;
import app.common.NetworkUtils;
import articles.Article;
import articles.ParseContext;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import completables.CompletableFromSingle;
import completables.CompletableWrapper;
import consumers.Consumer;
import functions.Functions;
import observers.ConsumerSingleObserver;
import operators.SingleFromCallable;
import operators.SingleMap;
import schedulers.Schedulers;
import singles.Single;
import threading.AndroidSchedulers;

public final class ViewLoadedConsumer implements Consumer {

    public final int mode;

    public final boolean redraw;

    public final Object target;

    public ViewLoadedConsumer(final Object target, final boolean redraw, final int mode) {

        this.mode = mode;
        this.redraw = redraw;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {

        final NewspaperView newspaperView;

        switch (mode) {
            case 0:
                newspaperView = (NewspaperView) target;
                final boolean redraw = this.redraw;
                final ParseContext parseContext = (ParseContext) object;

                Log.v(newspaperView.logTag,
                        android.support.v4.media.b_2.a("On layout loaded : ").append(parseContext.toString()).toString());

                // Once the activity is finishing, nothing in this branch runs.
                if (!newspaperView.isFinishing()) {
                    // Pages 2 and 3 are read here, so this only runs for issues with more than two
                    // pages; a null currentItem is left to the check below.
                    if (newspaperView.currentItem != null && newspaperView.currentItem.getIssueNumber() > 2) {
                        // maxPageWidth ends up as the longer side of the render view.
                        boolean isHeightHigher = newspaperView.renderView.getHeight() > newspaperView.renderView.getWidth();
                        final int maxPageWidth = isHeightHigher
                                ? newspaperView.renderView.getHeight()
                                : newspaperView.renderView.getWidth();

                        // Width that pages 2 and 3 would take side by side if page 2's height were
                        // scaled to the shorter side: shorter side / page 2 height × (page 2 width
                        // + page 3 width).
                        final int pairedPageWidth = (int) ((newspaperView.renderView.getHeight() < newspaperView.renderView.getWidth()
                                ? newspaperView.renderView.getHeight()
                                : newspaperView.renderView.getWidth()) * 1.0F / newspaperView.currentItem.articleMap.getPage(0x2).size.height *
                                (newspaperView.currentItem.articleMap.getPage(0x2).size.width + newspaperView.currentItem.articleMap.getPage(0x3).size.width));

                        // Example: a 1080×1920 view with two 600×800 pages gives 1080 / 800 × 1200
                        // = 1620, which is more than 0.7 × 1920 = 1344, so double pages are
                        // forced.
                        newspaperView.forceDoublePage = (pairedPageWidth > maxPageWidth * 0.7);
                    }

                    // A missing item or an issue number of 0 or less is shown as missing files;
                    // everything after this check runs only otherwise.
                    if (newspaperView.currentItem == null || newspaperView.currentItem.getIssueNumber() <= 0) {
                        newspaperView.showMissingFilesError();
                    }
                    else {
                        newspaperView.loadArticleList();

                        // The flag is read once and reset, so each time it is set the double-page
                        // layout below is applied once.
                        final boolean canShowTooltip = newspaperView.canShowTooltip;
                        newspaperView.canShowTooltip = false;

                        // 8 is View.GONE: the progress indicator is hidden once the layout is in.
                        newspaperView.progressIndicator.setVisibility(8);

                        final BaseBundle extras = newspaperView.getIntent().getExtras();
                        if (extras != null) {
                            final boolean hasPageNumber = extras.containsKey("page_number");

                            // An explicit page_number takes priority over the requested article's
                            // page; the article still opens.
                            if (hasPageNumber) {
                                newspaperView.currentPage = extras.getInt("page_number");
                            }

                            if (extras.containsKey("article_id")) {
                                final Article article = newspaperView.currentItem.articleMap.findArticle(extras.getString("article_id"));
                                if (article != null) {
                                    if (!hasPageNumber) {
                                        newspaperView.currentPage = article.footer.index;
                                    }

                                    newspaperView.openArticleDelayed(article, false);
                                }
                            }
                        }

                        if (canShowTooltip) {
                            newspaperView.applyDoublePageLayout();
                        }

                        // attachSmartFlow runs in both branches: before the menu is shown, or
                        // after it is hidden when the issue has no articles.
                        if (newspaperView.currentItem.articleMap != null && newspaperView.currentItem.articleMap.hasArticles()) {
                            // Stats are fetched on the IO scheduler and delivered on the main
                            // thread to NewspaperConsumer mode 0, only for signed-out users after
                            // a connectivity change; errors go to Functions.ERROR_ACTION.
                            if (NetworkUtils.hasConnectivityChanged() && !newspaperView.userSession.isSignedIn()) {
                                final Single serviceQuery = new SingleFromCallable<>(new ArticleStatsUpdateTask(newspaperView))
                                        .subscribeOn(Schedulers.io)
                                        .observeOn(AndroidSchedulers.mainThread());
                                final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                                        new NewspaperConsumer(newspaperView, 0), Functions.ERROR_ACTION);
                                serviceQuery.subscribe(observer);
                                newspaperView.createDisposables.add(observer);
                            }

                            // Radio loads only for issues that support it while radio is not
                            // turned off; the result is mapped by RadioConsumer mode 6, only
                            // completion is observed, and errors are logged.
                            if (newspaperView.currentItem.isRadioSupported() && !newspaperView.preferences.isRadioOff()) {
                                final Single radio = newspaperView.dataManager
                                        .loadRadio(newspaperView.currentItem.getCid(), newspaperView.currentItem.getIssueDate(),
                                                newspaperView.favouritesRepository.findServiceInfo(newspaperView.currentItem.getServiceName()));
                                final SingleMap mappedRadio = new SingleMap<>(radio, new RadioConsumer(newspaperView, 0x6));
                                final CompletableFromSingle radioCompletable = new CompletableFromSingle<>(mappedRadio);
                                newspaperView.createDisposables.add(
                                        new CompletableWrapper(radioCompletable)
                                                .subscribe(EmptyAction.NO_OP_TASK, ErrorLogConsumer.logErrors));
                            }


                            // The stored library entry for this issue, matched by id without
                            // regard to case, takes the loaded article map.
                            final LibraryItem libraryItem = newspaperView.issueRepository.findByIdIgnoreCase(newspaperView.currentItem.getIssueId());
                            if (libraryItem != null) {
                                libraryItem.articleMap = newspaperView.currentItem.articleMap;
                            }

                            newspaperView.attachSmartFlow(redraw);
                            newspaperView.articleMenuController.getMenuState().visible = true;
                            newspaperView.articleMenuController.update();
                        }
                        else {
                            newspaperView.articleMenuController.getMenuState().visible = false;
                            newspaperView.articleMenuController.update();

                            newspaperView.attachSmartFlow(redraw);
                        }

                        // Sliders are wired only when the full slider exists; the compact one is
                        // optional.
                        if (newspaperView.pageSlider != null) {
                            if (newspaperView.compactPageSlider != null) {
                                newspaperView.compactPageSlider.setNewspaper(newspaperView.currentItem);
                                newspaperView.compactPageSlider.setSliderVisible(true);
                            }

                            newspaperView.pageSlider.setNewspaper(newspaperView.currentItem);

                            // Both sliders share one holder, which is assigned after any initial
                            // article has opened.
                            final NewspaperViewHolder newspaperViewHolder = new NewspaperViewHolder(newspaperView);
                            if (!TextUtils.isEmpty(newspaperView.initialArticleId)) {
                                final Article article = newspaperView.currentItem.articleMap.findArticle(newspaperView.initialArticleId);
                                if (article != null) {
                                    newspaperView.openArticle(article);
                                }
                            }

                            newspaperView.pageSlider.newspaperHolder = newspaperViewHolder;
                            if (newspaperView.compactPageSlider != null) {
                                newspaperView.compactPageSlider.newspaperHolder = newspaperViewHolder;
                            }
                        }

                        if (!newspaperView.isFinishing()) {
                            newspaperView.toolbarTimer.restartTimer(0L);

                            Handlers.main().removeCallbacks(newspaperView.hideToolbarRunnable);
                            Handlers.main().postDelayed(newspaperView.tooltipRunnable, 2000L);

                            newspaperView.toolbarTimer.restartTimer(4000L);

                            // postInvalidate asks for a repaint of the render view and may be
                            // called from any thread.
                            if (redraw) {
                                newspaperView.renderView.postInvalidate();
                            }

                            newspaperView.updateToolbarState();
                        }

                    }
                }
                return;

            default:
                final ArticleDetailsView articleDetailsView = (ArticleDetailsView) target;
                final boolean redraw2 = this.redraw;
                final Article article2 = (Article) object;

                // The fetching flag is cleared and the shown article's opacity reset to 0 before
                // the fields are copied.
                articleDetailsView.fetchingArticle = false;
                articleDetailsView.article.opacity = 0.0F;
                articleDetailsView.article.titleBlock = article2.titleBlock;
                articleDetailsView.article.layout = article2.layout;
                articleDetailsView.article.footer = article2.footer;
                articleDetailsView.article.headline = article2.headline;
                articleDetailsView.article.caption = article2.caption;
                articleDetailsView.article.subtitle = article2.subtitle;
                articleDetailsView.article.summaryText = article2.summaryText;
                articleDetailsView.article.images = article2.images;
                articleDetailsView.article.textLines = article2.textLines;
                articleDetailsView.article.hyphenatedLines = article2.hyphenatedLines;
                articleDetailsView.article.hidden = article2.hidden;
                articleDetailsView.article.pageIndex = article2.pageIndex;
                articleDetailsView.article.pageHeight = article2.pageHeight;
                articleDetailsView.article.pageWidth = article2.pageWidth;
                // sourceKey and sourceRegion are replaced only by non-empty fetched values, so an
                // existing value is otherwise kept; every other copied field is overwritten.
                if (!TextUtils.isEmpty(article2.sourceKey)) {
                    articleDetailsView.article.sourceKey = article2.sourceKey;
                }
                if (!TextUtils.isEmpty(article2.sourceRegion)) {
                    articleDetailsView.article.sourceRegion = article2.sourceRegion;
                }
                articleDetailsView.article.layoutMode = article2.layoutMode;
                // The header image and content views are rebuilt from the merged article before
                // the listener hears of the load.
                articleDetailsView.setupImage(articleDetailsView.article, articleDetailsView.image);
                articleDetailsView.loadHeaderImage(articleDetailsView.getImageMaxWidth());

                articleDetailsView.bindArticleInfo();
                articleDetailsView.buildContentViews();

                if (articleDetailsView.voteController != null) {
                    articleDetailsView.voteController.refreshVoteViews();
                }

                // Preview-only views skip image binding unless redraw is set.
                if (!articleDetailsView.isPreviewOnly() || redraw2) {
                    articleDetailsView.articleImages.bind(articleDetailsView.pendingImages, articleDetailsView.image,
                            articleDetailsView.imageConfig, articleDetailsView.getImageMaxWidth());
                }

                // Profile tracking gets the fetched object, while the listener gets the merged
                // view article.
                AppContainer.current().getCustomProfiles().track(article2);
                articleDetailsView.listener.onArticleLoaded(articleDetailsView.article);
                articleDetailsView.updateButtonVisibility();
                return;

        }
    }
}
