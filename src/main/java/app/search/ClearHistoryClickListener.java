package app.search;

import android.view.View;

import app.account4.SearchRequests;
import app.di4.AppContainer;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;

/**
 * Clears the search history on the device and on the server, then drops the history section from
 * the list.
 */
public final class ClearHistoryClickListener implements View.OnClickListener {
    public final ClearHistoryItem item;
    public final int kind;

    public ClearHistoryClickListener(ClearHistoryItem item, int kind) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        final SearchAdapter2 adapter = item.owner;
        final SearchDatabase database = AppContainer.current().getRealtimeService();
        // Search area 4 is the one the history section is loaded from.
        adapter.subscriptions.add(Completable.fromAction(() -> database.db.execSQL("DELETE FROM full_text_search_history"))
                .subscribeOn(Schedulers.io())
                .mergeWith(SearchRequests.removeHistory(4))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    adapter.results.value.history = null;
                    adapter.filter.applyItem(adapter.results);
                }, Logger::error));
    }
}
