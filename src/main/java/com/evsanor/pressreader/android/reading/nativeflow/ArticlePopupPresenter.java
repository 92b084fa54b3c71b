package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.actions.ActionsConfig;
import app.actions.ArticleActionCallbacks;
import app.actions.ArticleView;
import app.actions.PresenterBuilder;

import articles.Article;
import articles.Issue;
import articles.Page;

import app.flow.listeners.CallbackAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.SessionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import app.factory2.AppConfiguration;

import app.di4.AppContainer;

import app.model.ContentItem;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.library.LibraryItem;

import logging.Logger;

import app.navigation.ActivityUtils;
import popup.ArticleFetchErrorHandler;
import popup.ArticleFetchSuccessHandler;
import popup.LibraryArticleCallbacks;
import popup.LoadingCancelListener;
import app.articles2.ArticleSource2;

import app.account4.RestrictionsMapper;

import app.ads.AdvSearchParams;

import streams.StreamUtils;

/**
 * Holds the context, callbacks and service used by the article popup, and collects its
 * subscriptions.
 */
public class ArticlePopupPresenter {

    /**
     * What the popup asks of the screen that shows it.
     */
    public interface PopupCallbacks {
        ArticleSource2 getViewMode();

        Object getSharedObject();

        void onSelectionChanged(Article article);

        void onError(AdvSearchParams advSearchParams);

        void onArticleOpened(Article article);

        void reloadArticle(String id);

        void onMenuClick(Article article, View anchor);
    }

    /**
     * Subscriptions made by the popup are added here so they can be disposed of together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public Context context;
    /**
     * Receives popup events such as opening an article, menu clicks and reloads;
     * ArticlePopupCallbacks forwards them to ArticlePresenter.
     */
    public PopupCallbacks callbacks;
    public Service service;
    public Object guardUnused;
    /** The downloaded issue the popup's articles belong to, when there is one. */
    public LibraryItem libraryItem;
    /** The article shown in the popup last. */
    public Article article;
    private ProgressDialog progressDialog;

    public ArticlePopupPresenter(Context context) {
        this.context = context;
    }

    /**
     * Shows an article of the page in the popup: the article becomes the selection, and it is
     * opened once its content is loaded.
     */
    public void showArticle(Article article, int blocksPerPage, int articlePosition, View sender, boolean animate) {
        if (article == null) {
            return;
        }
        this.article = article;
        if (callbacks != null) {
            callbacks.onSelectionChanged(article);
        }
        openArticle(article, null, callbacks != null && callbacks.getViewMode() == ArticleSource2.TextView);
    }

    /**
     * Opens the article: an article of a downloaded issue at once, any other after loading its
     * content from the service (with a progress dialog the reader may cancel).
     */
    public void openArticle(Article article, String id, boolean textView) {
        if (article == null) {
            return;
        }
        this.article = article;
        if (libraryItem != null || service == null || !loading.ArticleLoader.isAuthorized(service)) {
            if (callbacks != null) {
                callbacks.onArticleOpened(article);
            }
            return;
        }
        ProgressDialog progress = null;
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            progress = ProgressDialog.show(context, null, context.getString(R.string.progress_please_wait), true, true,
                    new LoadingCancelListener(disposables));
        }
        progressDialog = progress;
        disposables.add(loading.ArticleLoader.load(service, article, () -> kotlin.Unit.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArticleFetchSuccessHandler(this, article, progress), new ArticleFetchErrorHandler(context, progress)));
    }

    /** The library issue (section) the flow shows; null outside an issue. */
    public LibraryItem section;
    /** Receives the result of a file picker started from the article (e.g. a web form upload). */
    public FileResultHandler file;
    private final java.util.HashMap<String, CommentsController> commentControllers = new java.util.HashMap<>();

    /**
     * Hands a picked file back to the pending web file chooser; a cancelled pick (or one without
     * data) completes the chooser with no file so it can be opened again.
     */
    public static class FileResultHandler {
        public final int requestCode;
        public android.webkit.ValueCallback<android.net.Uri[]> callback;

        public FileResultHandler(int requestCode, android.webkit.ValueCallback<android.net.Uri[]> callback) {
            this.requestCode = requestCode;
            this.callback = callback;
        }

        public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
            if (requestCode != this.requestCode || callback == null) {
                return;
            }
            android.net.Uri[] result = null;
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                result = new android.net.Uri[]{data.getData()};
            }
            callback.onReceiveValue(result);
            callback = null;
        }
    }

    /** Keeps the comments thread of one article and reloads the article when a comment is added. */
    public final class CommentsController {
        public final Article article;
        public app.comments.model.CommentsThread thread;

        CommentsController(Article article, app.comments.model.CommentsThread thread) {
            this.article = article;
            this.thread = thread != null ? thread : new app.comments.model.CommentsThread();
        }

        public void addComment(Article target, app.comments.model.Comment comment) {
            if (comment == null) {
                return;
            }
            thread.add(comment);
            thread.count = thread.getCommentsCount();
            if (callbacks != null && target != null) {
                callbacks.reloadArticle(target.getName());
            }
        }
    }

    /** The comments controller of the article; created on first use, with thread when given. */
    public CommentsController getCommentsController(Article article, app.comments.model.CommentsThread thread) {
        String key = article != null ? article.getName() : "";
        CommentsController controller = commentControllers.get(key);
        if (controller == null) {
            controller = new CommentsController(article, thread);
            commentControllers.put(key, controller);
        } else if (thread != null) {
            controller.thread = thread;
        }
        return controller;
    }

    /**
     * Adds a reminder to read the article: opens the calendar's new-event screen with the article
     * title and the reader's note; allDay makes it an all-day event for today.
     */
    public void addReminder(Article article, String text, boolean allDay) {
        if (article == null || context == null) {
            return;
        }
        articles.TextBlock title = article.getTitleBlock(false);
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_INSERT)
                .setData(android.provider.CalendarContract.Events.CONTENT_URI)
                .putExtra(android.provider.CalendarContract.Events.TITLE, title != null ? title.text : article.getName())
                .putExtra(android.provider.CalendarContract.Events.DESCRIPTION, text != null ? text : article.getTextPreview())
                .putExtra(android.provider.CalendarContract.EXTRA_EVENT_ALL_DAY, allDay);
        startActivity(intent);
    }

    /**
     * Plays a video of the article: the media at mediaIndex of the page at pageIndex (falling back
     * to the first video found) opens in the system player or browser.
     */
    public void openVideoForArticle(Article article, int pageIndex, int mediaIndex, View sender, boolean fullScreen) {
        if (article == null || article.pages == null) {
            return;
        }
        String url = null;
        int index = 0;
        for (Object item : article.pages) {
            if (item instanceof Page && ((Page) item).media != null) {
                java.util.List<articles.PageMedia> media = ((Page) item).media;
                for (int i = 0; i < media.size(); i++) {
                    String videoUrl = media.get(i).videoUrl;
                    if (android.text.TextUtils.isEmpty(videoUrl)) {
                        continue;
                    }
                    if (url == null || (index == pageIndex && i == mediaIndex)) {
                        url = videoUrl;
                    }
                }
            }
            index++;
        }
        if (url == null) {
            return;
        }
        if (!url.startsWith("http")) {
            url = "https://www.youtube.com/embed/" + url;
        }
        startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
    }

    /** Searches the service for the article's first tag (or its section when it has none). */
    public void handleSearchByTagClicks(Article article) {
        if (article == null || callbacks == null) {
            return;
        }
        String query = null;
        if (article.tags != null) {
            for (articles.ArticleLink tag : article.tags) {
                if (tag != null && !android.text.TextUtils.isEmpty(tag.text)) {
                    query = tag.text;
                    break;
                }
            }
        }
        if (query == null) {
            query = article.getSectionName();
        }
        if (!android.text.TextUtils.isEmpty(query)) {
            callbacks.onError(new AdvSearchParams(query));
        }
    }

    /** Menu of a saved page set: open the issue at the set's first page. */
    public void showPageSetMenu(app.comments.model.PageSet pageSet, View anchor) {
        if (pageSet == null || anchor == null) {
            return;
        }
        android.widget.PopupMenu menu = new android.widget.PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add(R.string.open);
        menu.setOnMenuItemClickListener(item -> {
            com.evsanor.pressreader.android.mylibrary.NewspaperInfo info =
                    com.evsanor.pressreader.android.mylibrary.NewspaperInfo.fromIssueId(pageSet.issueId);
            if (pageSet.startIndex >= 0 && pageSet.startIndex < pageSet.pages.size()
                    && pageSet.pages.get(pageSet.startIndex) instanceof Integer) {
                info.pageNumber = (Integer) pageSet.pages.get(pageSet.startIndex);
            }
            Activity activity = ActivityUtils.getActivity(anchor.getContext());
            if (activity != null) {
                app.ixdarix.NewspaperOpenHelper.openWhenDownloaded(activity, info, null);
            }
            return true;
        });
        menu.show();
    }

    private void startActivity(android.content.Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Logger.log(e);
        }
    }

    /** Stops what the popup is loading; the presenter is not used afterwards. */
    public void destroy() {
        disposables.clear();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        callbacks = null;
    }

    /** Menu of an issue of the results: open the issue, on its date. */
    public void showLibraryItem(Issue issue, View anchor) {
        if (issue == null || anchor == null) {
            return;
        }
        android.widget.PopupMenu menu = new android.widget.PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add(R.string.open);
        menu.setOnMenuItemClickListener(item -> {
            com.evsanor.pressreader.android.mylibrary.NewspaperInfo info =
                    com.evsanor.pressreader.android.mylibrary.NewspaperInfo.fromIssueId(issue.getIssueId());
            if (issue.getIssueDate() != null) {
                info.issueDate = issue.getIssueDate();
            }
            Activity activity = ActivityUtils.getActivity(anchor.getContext());
            if (activity != null) {
                app.ixdarix.NewspaperOpenHelper.openWhenDownloaded(activity, info, null);
            }
            return true;
        });
        menu.show();
    }
}
