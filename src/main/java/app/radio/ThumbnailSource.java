package app.radio;

import android.graphics.Bitmap;

import app.click.PrefsHelper;

import app.di4.AppContainer;

import app.player.ArticleFilter;

import app.reading.PageSizer;

import gs.Schedulers;

import kr.Single;

import mr.CompositeDisposable;

import model.Article;
import model.PageState;
import model.Section2;

import playback.PlaybackEvent;

import rr.ConsumerSingleObserver;

import xr.p_2;

import java.util.List;

/**
 * Base for playing through articles; it loads thumbnails and publishes page states, requests and
 * bitmaps through subjects.
 */
public abstract class ThumbnailSource {
    public ArticleFilter filter = AcceptAllFilter.INSTANCE;
    public hs.a_2<PageState> pageStates = new hs.a_2<>();
    public hs.a_2<PlaybackEvent> requestSubject = new hs.a_2<>();
    public hs.a_2<Bitmap> bitmapSubject = new hs.a_2<>();
    public CompositeDisposable disposables = new CompositeDisposable();
    public PageSizer pageSizer = AppContainer.current().downloadManager.get();

    /**
     * Loads the thumbnail on a background scheduler and delivers it on the main thread.
     */
    public final void loadThumbnail(PlaybackEvent playbackEvent) {
        Article article = playbackEvent.article;
        CompositeDisposable compositeDisposable = this.disposables;
        ThumbnailLoader thumbnailLoader = new ThumbnailLoader(this, article);
        Single t = new p_2(thumbnailLoader).C(Schedulers.c).t(lr.AndroidSchedulers.mainThread());
        ResultConsumer resultConsumer = new ResultConsumer(this, 0);
        PrefsHelper prefsHelper = PrefsHelper.instance;
        ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver(resultConsumer, prefsHelper);
        // The observer goes into disposables, so clearing them stops delivery for thumbnails still
        // loading.
        t.c(callbackObserver);
        CompositeDisposable compositeDisposable2 = compositeDisposable;
        compositeDisposable2.b(callbackObserver);
        // The request is published at once, before the thumbnail finishes loading.
        this.requestSubject.b(playbackEvent);
    }

    public abstract int getSelectedIndex();

    public abstract int getCount();

    public abstract String getTitle();

    public abstract List<Article> getArticlesAt(int i);

    public abstract List<Section2> getSections();

    public abstract void selectPage(int i);

    public abstract boolean isPlaying();

    public abstract void play();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void next();

    public abstract void previous();

    public abstract void release();
}
