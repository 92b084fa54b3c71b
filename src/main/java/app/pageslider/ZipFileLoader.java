/*
 * The class plays two unrelated Rx roles through owner. As a SingleOnSubscribe it opens the first
 * usable page archive from the slider's reader, trying the small-pages file (flag 0x800) before
 * the pages file (flag 0x10), and emits the ZipFile or null. As a BiFunction it picks which of two
 * recommendation lists goes into the search result.
 */
package app.pageslider;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

import io.reactivex.functions.BiFunction;
import logging.Logger;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import app.search.SearchAdapter2;
import streams.StreamUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Shared class: owner is a PageSliderController for subscribe and a SearchResult for apply.
 */
public final class ZipFileLoader
    implements SingleOnSubscribe, BiFunction
{

    public final Object owner;

    @Override
    public final void subscribe(SingleEmitter media)
    {
        PageSliderController slider = (PageSliderController)owner;
        ZipFile zippedPages1 = null;
        SingleEmitter emitter = media;
        try {
            ArrayList arraylist = new ArrayList();
            if((slider.reader.getFlags() & 0x800) != 0)
                arraylist.add(slider.reader.getSmallPagesFile());
            if((slider.reader.getFlags() & 0x10) != 0)
                arraylist.add(slider.reader.getPagesFile());
            Iterator iterator = arraylist.iterator();
            // The loop stops at the first file that opens. Missing, empty or unreadable files are
            // skipped, and if none opens, zippedPages1 stays null.
            do {
                if(!iterator.hasNext())
                    break;
                File file = (File)iterator.next();
                if (emitter.isDisposed()) {
                    return;
                }
                if(file.exists() && file.length() > 0L)
                    try {
                        zippedPages1 = new ZipFile(file);
                    } catch (Throwable throwable) {
                        Logger.log(throwable);
                    }
            } while (zippedPages1 == null);
        } catch (Throwable throwable1) {
            Logger.log(throwable1);
        } finally {
            // If the subscriber has gone, the opened archive is closed here because nothing else
            // holds it. Otherwise onSuccess hands it over, possibly as null, and the subscriber
            // becomes responsible for closing it.
            if (emitter.isDisposed()) {
                StreamUtils.closeQuietly(zippedPages1);
            } else {
                emitter.onSuccess(zippedPages1);
            }
        }
    }

    @Override
    public final Object apply(Object hot, Object subject)
    {
        SearchAdapter2.SearchResult searchresult1 = (SearchAdapter2.SearchResult)owner;
        List searchresult = (List)hot;
        List list = (List)subject;
        // The first list wins when it is non-null and non-empty; otherwise the second list is
        // stored, even if it is null or empty. The same SearchResult is returned after this
        // change.
        searchresult1.value.recommendations = searchresult;
        if (searchresult != null && !searchresult.isEmpty()) {
        } else {
            searchresult1.value.recommendations = list;
        }
        return searchresult1;
    }

    public ZipFileLoader(Object obj) {
        super();
        owner = obj;
    }
}
