/*
 * Last step of PageSetSource.fetch. It posts one outcome event on the event bus, or none, and then
 * always a PageSetDoneEvent.
 */
package app.collections4;

import java.util.Objects;
import java.util.Set;

import rn.PageSetInfo;

import app.bus.EventBus;

import pn.PageSetDoneEvent;
import pn.PageSetEmptyEvent;
import pn.PageSetRefreshEvent;
import pn.PageSetSelectedEvent;

import io.reactivex.functions.Action;

public final class PageSetUpdateTask implements Action {

    public final PageSetSource source;
    public final Set collections;
    /**
     * PageSetSource.fetch passes the selected collection ids here, and they are sent as-is in
     * PageSetSelectedEvent.
     */
    public final Set collectionNames;

    public PageSetUpdateTask(PageSetSource source, Set collections, Set collectionNames) {
        this.source = source;
        this.collections = collections;
        this.collectionNames = collectionNames;
    }

    @Override
    public final void run() {
        PageSetSource pageSetSource = source;
        Set collections2 = collections;
        Set collectionNames2 = collectionNames;

        Objects.requireNonNull(pageSetSource);
        // A null or empty selection reports PageSetEmptyEvent with whatever pageSetInfo the source
        // holds, possibly null.
        if (collections2 == null || collections2.isEmpty()) {
            EventBus.instance.post(new PageSetEmptyEvent(pageSetSource.pageSetInfo));
        } else {
            PageSetInfo pageSetInfo = pageSetSource.pageSetInfo;
            // With no page set, neither the selected nor the refresh event is posted, only
            // PageSetDoneEvent. With a page set that no longer covers the pages,
            // PageSetRefreshEvent is posted instead.
            if (pageSetInfo == null
                    || pageSetInfo.covers(pageSetSource.pageIndexSet)) {
                PageSetInfo pageSetInfo2 = pageSetSource.pageSetInfo;
                if (pageSetInfo2 != null) {
                    EventBus.instance.post(new PageSetSelectedEvent(pageSetInfo2, collectionNames2));
                }
            } else {
                EventBus.instance.post(new PageSetRefreshEvent(pageSetSource.pageSetInfo));
            }
        }
        EventBus.instance.post(new PageSetDoneEvent());
    }

}
