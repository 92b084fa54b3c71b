/*
 * Routes article and page events from the reading callbacks into one NewspaperView, bound at
 * construction to that view, an optional article and a page index. Selection and position updates
 * look up matching articles by id in the current item's article map, change each match, and
 * refresh the list of the top flow fragment; position changes also re-lay out the current render
 * view. A page change resets reading tracking, clears the highlight, may hide toolbars and removes
 * any highlight anchor view. Attaching builds an issue bundle from the current item and opens it
 * through the flow fragment.
 */
package app.click;

import android.os.Bundle;
import android.view.View;

import app.actions.ArticleActionCallbacks;
import app.articles2.ArticleSource2;
import articles.Article;
import articles.ParseContext;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.flow.base.FlowFragment;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import app.base.BaseFragment;

public final class ArticleActionHandler extends ArticleActionCallbacks {
    public final NewspaperView view;
    public final Article article;
    /**
     * Used only by onViewAttached, and only when article is null.
     */
    public final int pageIndex;

    public ArticleActionHandler(NewspaperView view, Article article, int i) {
        this.view = view;
        this.article = article;
        this.pageIndex = i;
    }

    /**
     * Dismissal and long press both hand the given article to openArticle, so the two events
     * behave the same here.
     */
    @Override
    public final void onArticleDismissed(Article article) {
        this.view.openArticle(article);
    }

    @Override
    public final void onArticleLongPressed(Article article) {
        this.view.openArticle(article);
    }

    @Override
    public final void onArticleSelected(String str, String str2) {
        NewspaperView newspaperView = this.view;
        ParseContext parseContext = newspaperView.currentItem.articleMap;
        // With no article map on the current item the call does nothing.
        if (parseContext != null) {
            for (Article article : parseContext.findArticles(str)) {
                article.selectionState = str2;
                RouterFragment routerFragment = newspaperView.flowFragment;
                // A null flow fragment skips only the list refresh; selectionState is still set on
                // each match.
                if (routerFragment != null) {
                    BaseFragment topBaseFragment = routerFragment.getTopBaseFragment();
                    // The adapter is refreshed only when the top fragment is a FlowFragment.
                    if (topBaseFragment instanceof FlowFragment) {
                        ((FlowFragment) topBaseFragment).getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public final void onArticleMenuOpened(Article article, View view) {
        NewspaperView newspaperView = this.view;
        // The action dialog is closed first, then the flow fragment shows the article text and
        // records it as current.
        newspaperView.dismissDialog(newspaperView.actionDialog);
        newspaperView.flowFragment.showTextView(article);
        newspaperView.flowFragment.setCurrentArticle(article);
        newspaperView.setSystemToolbarVisible(true);
    }

    @Override
    public final void onPageChanged() {
        // Tracking is reset and the highlight cleared before anything else on every page change.
        this.view.readingMapTracker.reset();
        this.view.renderView.highlightArticle(null);
        NewspaperView newspaperView = this.view;
        // Toolbars are hidden only when autoHideToolbars is set; otherwise they stay as they are.
        if (newspaperView.preferences.autoHideToolbars) {
            newspaperView.setToolbarsVisible(false);
        }
        NewspaperView newspaperView2 = this.view;
        View view = newspaperView2.highlightAnchor;
        // The anchor is removed from the window container and the field cleared, so a later page
        // change does not try to remove it again.
        if (view != null) {
            newspaperView2.windowContainer.removeView(view);
            this.view.highlightAnchor = null;
        }
    }

    @Override
    public final void onPositionChanged(String str, int i) {
        NewspaperView newspaperView = this.view;
        ParseContext parseContext = newspaperView.currentItem.articleMap;
        if (parseContext != null) {
            for (Article article : parseContext.findArticles(str)) {
                article.position = i;
                RouterFragment routerFragment = newspaperView.flowFragment;
                if (routerFragment != null) {
                    BaseFragment topBaseFragment = routerFragment.getTopBaseFragment();
                    if (topBaseFragment instanceof FlowFragment) {
                        ((FlowFragment) topBaseFragment).getAdapter().notifyDataSetChanged();
                    }
                }
            }
            // Layout is invalidated before postInvalidate so the redraw uses the new positions;
            // this runs only when the article map exists.
            BaseRenderView currentRenderView = newspaperView.getCurrentRenderView();
            if (currentRenderView != null) {
                currentRenderView.getDisplayBox().invalidateLayout();
                currentRenderView.postInvalidate();
            }
        }
    }

    @Override
    public final void onScrolledToEnd() {
        NewspaperView newspaperView = this.view;
        String str = NewspaperView.pendingArticleId;
        // Reaching the end of the scroll triggers loadArticleList on the view.
        newspaperView.loadArticleList();
    }

    @Override
    public final void onViewAttached() {
        NewspaperView newspaperView = this.view;
        // The bundle carries the current item's title, cid, issue date and service name.
        Bundle k = newspaperView.urlOpener.createIssueBundle(newspaperView.currentItem.getTitle(), this.view.currentItem.getCid(), this.view.currentItem.getIssueDate(), this.view.currentItem.getServiceName(), true);
        Article article = this.article;
        // The article id wins; the page index is written only when no article was given.
        if (article != null) {
            k.putString("issue_article_id", article.getId());
        } else {
            k.putInt("issue_page", this.pageIndex);
        }
        // Toolbar visibility and the analytics event are set before openIssue is called.
        this.view.setSystemToolbarVisible(true);
        this.view.analytics.trackIssueOpened(this.view, this.view.currentItem);
        this.view.urlOpener.openIssue(this.view.flowFragment, k, 3);
    }
}
