/*
 * Shared state for page word highlighting. It holds a one-entry cache of parsed word lists, a
 * three-entry cache of highlight rectangles, a key subject, and the two subscriptions with the
 * current page and rectangles. release() disposes both subscriptions, clears page and rects, and
 * empties both caches.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.RectF;

import articles.Page;
import articles.TitleText;


import io.reactivex.subjects.PublishSubject;

import java.util.List;


import androidx.collection.LruCache;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.LambdaObserver;

public final class WordHighlightCache {

	public final LruCache<String, List<TitleText>> wordCache = new LruCache<>(1);
	public final LruCache<String, List<RectF>> rectCache = new LruCache<>(3);
	public final PublishSubject<String> keys = PublishSubject.create();
	public CallbackCompletableObserver pageDisposable;
	public LambdaObserver rectDisposable;
	public Page page;
	public List<RectF> rects;

	public final void release() {
		if (rectDisposable != null) {
			DisposableHelper.dispose(rectDisposable);
		}
		rectDisposable = null;
		if (pageDisposable != null) {
			DisposableHelper.dispose(pageDisposable);
		}
		pageDisposable = null;
		page = null;
		rects = null;
		// Each cache is locked on itself, the same lock WordHighlightTask takes, so an eviction
		// cannot interleave with a put from that task.
		synchronized (rectCache) {
			rectCache.evictAll();
		}
		synchronized (wordCache) {
			wordCache.evictAll();
		}
	}

}
