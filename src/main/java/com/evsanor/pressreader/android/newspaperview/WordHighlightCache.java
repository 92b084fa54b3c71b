package com.evsanor.pressreader.android.newspaperview;

import android.graphics.RectF;

import articles.Page;
import articles.TitleText;

import caching.CacheUtils;

import hs.b_2;

import java.util.List;

import rr.f_2;
import rr.k_2;

import y.h_2;

/**
 * Shared state for word highlighting: parsed words per page (capacity 1) and computed rectangles
 * per query key (capacity 3).
 */
public final class WordHighlightCache {

	public final h_2<String, List<TitleText>> wordCache = new h_2<>(1);
	public final h_2<String, List<RectF>> rectCache = new h_2<>(3);
	public final b_2<String> keys = new b_2<>();
	public f_2 pageDisposable;
	public k_2 rectDisposable;
	public Page page;
	public List<RectF> rects;

	/**
	 * Disposes running work before clearing the caches, so a late task cannot repopulate them from
	 * an old request.
	 */
	public final void release() {
		if (rectDisposable != null) {
			or.b_2.dispose(rectDisposable);
		}
		rectDisposable = null;
		if (pageDisposable != null) {
			or.b_2.dispose(pageDisposable);
		}
		pageDisposable = null;
		page = null;
		rects = null;
		synchronized (rectCache) {
			CacheUtils.clear(rectCache);
		}
		synchronized (wordCache) {
			CacheUtils.clear(wordCache);
		}
	}

}
