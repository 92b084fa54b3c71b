/*
 * Computes highlight rectangles for a search query on one newspaper page, as a Completable source.
 * It takes the page's parsed word list from the shared WordHighlightCache. On a miss, it extracts
 * a per-page words XML file from the issue's index archive into a temp directory, parses it and
 * caches the list under the page number. It then matches the query against each word's title,
 * turns every match into rectangles derived from the word's line rectangles, stores them in the
 * rect cache under cacheKey and completes. Disposal is checked between steps; a disposed run stops
 * without caching rectangles or completing.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Rect;
import android.graphics.RectF;
import android.sax.RootElement;
import android.util.Xml;

import articles.Page;
import articles.TitleText;

import com.evsanor.pressreader.android.core.SessionManager;

import streams.StreamUtils;

import io.reactivex.CompletableOnSubscribe;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logging.Logger;
import io.reactivex.CompletableEmitter;

public final class WordHighlightTask implements CompletableOnSubscribe {
    public final WordHighlightCache cache;
    public final Page page;
    public final String query;
    public final String cacheKey;

    public WordHighlightTask(WordHighlightCache cache, Page page, String query, String cacheKey) {
        this.cache = cache;
        this.page = page;
        this.query = query;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        WordHighlightCache cache = this.cache;
        Page page = this.page;
        String query = this.query;
        String cacheKey = this.cacheKey;
        // Word lists are cached per page number regardless of the query; only the rectangles use
        // cacheKey.
        String pageKey = "" + page.number;
        List<TitleText> wordCache;
        synchronized (cache.wordCache) {
            wordCache = cache.wordCache.get(pageKey);
        }
        CompletableEmitter upstream = emitter;
        // A disposed subscriber gets no further work and no completion signal.
        if (upstream.isDisposed()) return;
        if (wordCache == null) {
            File destFile = page.layout.getIssue().getIndexFile();
            // For page 3 the extracted file name ends in _p3.words.xml, after the issue id.
            File outFile = new File(SessionManager.getTempDir("temp/index_word_highlight"), String.format(Locale.US, "%s_p%s.words.xml", page.layout.getIssue().getIssueId(), page.number));
            // Extract the page's word index from the issue archive once
            if (destFile.exists() && destFile.length() != 0 && !outFile.exists()) {
                // Extraction errors are only logged. Parsing below runs only if the file exists,
                // so a failed extraction leaves an empty word list, and that empty list is still
                // cached.
                try {
                    ArrayList list = new ArrayList();
                    list.add(outFile.getName());
                    StreamUtils.extract(destFile, outFile.getParentFile(), list, upstream);
                } catch (Throwable e) {
                    Logger.error(e);
                }
            }
            if (upstream.isDisposed()) return;
            wordCache = new ArrayList();
            if (outFile.exists()) {
                BufferedInputStream is = null;
                try {
                    is = new BufferedInputStream(new FileInputStream(outFile));
                    RootElement wordsElement = new RootElement("words");
                    // Both listeners write into the same list, which becomes the cached word list.
                    wordsElement.getChild("word").setStartElementListener(new WordElementListener(wordCache));
                    wordsElement.getChild("word").getChild("rect").setStartElementListener(new WordRectListener(wordCache));
                    Xml.parse(is, Xml.Encoding.UTF_8, wordsElement.getContentHandler());
                } catch (Throwable e) {
                    Logger.error(e);
                } finally {
                    StreamUtils.closeQuietly(is);
                }
            }
            synchronized (cache.wordCache) {
                cache.wordCache.put(pageKey, wordCache);
            }
        }
        if (upstream.isDisposed()) return;
        ArrayList result = new ArrayList();
        for (TitleText text : wordCache) {
            if (upstream.isDisposed()) return;
            // Words with no title, an empty title or no line rectangles are skipped.
            if (text.title != null && !text.title.isEmpty() && !text.lines.isEmpty()) {
                boolean isQueryIncluded = false;
                // This is a case-insensitive pre-check: a word qualifies if its title contains any
                // space-separated query word. Because contains("") is true, a query with
                // consecutive spaces lets every titled word pass.
                for (String word : query.toLowerCase().split(" ")) {
                    if (text.title.toLowerCase().contains(word)) {
                        isQueryIncluded = true;
                        break;
                    }
                }
                if (isQueryIncluded) {
                    ArrayList wordRects = new ArrayList();
                    for (String queryWord : query.split(" ")) {
                        if (queryWord.isEmpty()) continue;
                        // The width is measured once per query word, with the query word's
                        // original case.
                        float queryWordWidth = TitleText.sharedPaint.measureText(queryWord);
                        if (upstream.isDisposed()) break;
                        int searchFrom = 0;
                        int index;
                        // This loop finds every occurrence, including overlapping ones, because
                        // the search resumes one character after each match. For example, "aa" in
                        // "aaa" matches at 0 and 1.
                        while ((index = text.title.toLowerCase().indexOf(queryWord.toLowerCase(), searchFrom)) != -1) {
                            if (upstream.isDisposed()) break;
                            // Example: rect.left 100, prefix width 20 and scale 0.5 give left 110.
                            // A query width of 40 then gives right 110 + 20 = 130.
                            float prefixWidth = TitleText.sharedPaint.measureText(text.title, 0, index);
                            // One rectangle is made for each line of the word, all at the same
                            // horizontal offset.
                            for (Rect rect : (ArrayList<Rect>) text.lines) {
                                RectF rectF = new RectF();
                                rectF.left = (((float) rect.left) + (text.scale * prefixWidth));
                                rectF.top = (float) rect.top;
                                rectF.bottom = (float) rect.bottom;
                                rectF.right = rectF.left + (queryWordWidth * text.scale);
                                wordRects.add(rectF);
                            }
                            searchFrom = index + 1;
                        }
                    }
                    result.addAll(wordRects);
                }
            }
        }
        // Rectangles are cached only when the run was not disposed. The put happens before
        // onComplete, so at completion the rectangles are already in the cache.
        if (upstream.isDisposed()) return;
        synchronized (cache.rectCache) {
            cache.rectCache.put(cacheKey, result);
        }
        upstream.onComplete();
    }

}
