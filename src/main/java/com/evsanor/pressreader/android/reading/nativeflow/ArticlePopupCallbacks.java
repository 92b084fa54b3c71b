package com.evsanor.pressreader.android.reading.nativeflow;

import android.view.View;

import articles.Article;

import org.jetbrains.annotations.NotNull;

import app.articles2.ArticleSource2;

import app.ads.AdvSearchParams;

/**
 * {@link ArticlePopupPresenter.PopupCallbacks}, реализованный в
 * {@link ArticlePresenter}.
 */
public final class ArticlePopupCallbacks implements ArticlePopupPresenter.PopupCallbacks {
    public final ArticlePresenter presenter;

    public ArticlePopupCallbacks(ArticlePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Текущий режим представления статьи.
     */
    @NotNull
    @Override
    public ArticleSource2 getViewMode() {
        // The view may be gone, so a missing view or a missing mode both report ArticleSource2.None
        // rather than null.
        ArticleDetailsView view = presenter.viewProvider.invoke();
        ArticleSource2 mode = (view != null) ? view.getMode() : null;
        return (mode != null) ? mode : ArticleSource2.None;
    }

    @NotNull
    @Override
    public Object getSharedObject() {
        // Falls back to creating a shared object, so the annotated non-null result holds.
        Object sharedObject = presenter.sharedObject;
        return (sharedObject != null)
                ? sharedObject : presenter.createSharedObject();
    }

    @Override
    public void onSelectionChanged(final Article article) {
    }

    @Override
    public void onError(final AdvSearchParams advSearchParams) {
    }

    /**
     * Статья открыта в попапе, переход в режим ставления статьи.
     */
    @Override
    public void onArticleOpened(Article article) {
        presenter.openArticle(article);
    }

    /**
     * The id is ignored; the current view is rebound with its own stored article, service, url,
     * image, mode and translation target.
     */
    @Override
    public void reloadArticle(String id) {
        ArticleDetailsView view = presenter.viewProvider.invoke();
        // Nothing happens when no view is attached.
        if (view != null) {
            view.bindArticle(view.article, view.service,
                    view.url, view.image, view.mode, view.translationTarget);
        }
    }

    /**
     * Вызывается когда пользователь жмет на опции в попапе.
     */
    @Override
    public void onMenuClick(Article article, View anchor) {
        presenter.openMenu(article);
    }
}
