/*
 * Base class for playback sources that give a player articles, sections, pages and titles, and
 * publish state through RxJava subjects. post loads the article's thumbnail on an io thread,
 * passes a present bitmap to bitmapSubject on the main thread, and publishes the event on
 * requestSubject. Players report page states, or the error that ends loading, through States,
 * which writes to emitter.
 */
package app.radio;

import android.graphics.Bitmap;

import app.click.PrefsHelper;

import app.di4.AppContainer;

import app.player.ArticleFilter;

import app.reading.PageSizer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.subjects.BehaviorSubject;
import model.Article;
import model.PageState;
import model.Section2;

import playback.PlaybackEvent;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.internal.operators.single.SingleFromCallable;

import java.util.List;

public abstract class PlaybackSource {
    /**
     * Accepts every article until another filter is assigned.
     */
    public ArticleFilter filter = AcceptAllFilter.INSTANCE;
    /**
     * BehaviorSubjects replay their latest value, so a late subscriber still gets the current page
     * state, request and bitmap.
     */
    public BehaviorSubject<PageState> emitter = BehaviorSubject.create();
    public BehaviorSubject<PlaybackEvent> requestSubject = BehaviorSubject.create();
    public BehaviorSubject<Bitmap> bitmapSubject = BehaviorSubject.create();
    /**
     * Collects the thumbnail subscriptions made by post so they can be disposed together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Read from the app container once at construction; ThumbnailLoader uses it when offline.
     */
    public PageSizer pageSizer = AppContainer.current().downloadManager.get();

    public final void post(PlaybackEvent playbackEvent) {
        Article article = playbackEvent.article;
        CompositeDisposable compositeDisposable = this.disposables;
        ThumbnailLoader thumbnailLoader = new ThumbnailLoader(this, article);
        // The loader may block on the network or on file decoding, so it runs on the io scheduler
        // and its result is observed on the main thread.
        Single t = new SingleFromCallable(thumbnailLoader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        ResultConsumer resultConsumer = new ResultConsumer(this, 0);
        PrefsHelper prefsHelper = PrefsHelper.instance;
        // ResultConsumer kind 0 forwards a present bitmap to bitmapSubject, and
        // PrefsHelper.instance receives any error.
        ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver(resultConsumer, prefsHelper);
        t.subscribe(callbackObserver);
        CompositeDisposable compositeDisposable2 = compositeDisposable;
        compositeDisposable2.add(callbackObserver);
        // The event is published at once and does not wait for the thumbnail.
        this.requestSubject.onNext(playbackEvent);
    }

    public abstract int getPageCount();

    public abstract int getCount();

    public abstract String getTitle();

    /**
     * Delegates to getArticles, so a subclass that overrides only getArticles changes both.
     */
    public List<Article> getArticlesAt(int i) {
        return getArticles(i);
    }

    /** The articles of section i; null when the source has no sections. */
    public List<Article> getArticles(int i) {
        return null;
    }

    public abstract List<Section2> getIssues();

    public abstract void selectPage(int i);

    public abstract boolean hasMore();

    public abstract void reload();

    public abstract void pause();

    public abstract void resume();

    /**
     * Stopping first stores the position through invalidate, which does nothing unless a subclass
     * overrides it.
     */
    public void stop() {
        invalidate();
    }

    /** Stores where playback is, for sources that keep a position. */
    public void invalidate() {
    }

    /** Asks for the article's playback (and its thumbnail). */
    public final void requestThumbnail(PlaybackEvent playbackEvent) {
        post(playbackEvent);
    }

    /** The states the players publish: a page state, or the error that ends loading. */
    public final States states = new States();

    public final class States {
        public void emit(PageState state) {
            emitter.onNext(state);
        }

        /**
         * onError ends emitter, so no page state can be emitted after it.
         */
        public void onError(Throwable error) {
            emitter.onError(error);
        }
    }

    public abstract void close();

    public abstract void open();

    public abstract void release();
}
