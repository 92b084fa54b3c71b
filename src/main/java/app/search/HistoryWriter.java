/*
 * Records a submitted search query with the current time in the history FTS table, logging instead
 * of throwing on failure.
 */
package app.search;

import app.ads.AdvSearchParams;

import app.di4.AppContainer;

import logging.Logger;

public final class HistoryWriter {

    public void saveHistory(AdvSearchParams params) {
        SearchDatabase searchDatabase = AppContainer.current().getRealtimeService();
        String query = params.getQuery();

        final long now = System.currentTimeMillis();
        // The FTS table has no unique key on the text, so a repeated query adds another row, which
        // the loader's GROUP BY folds together.
        String method_sql = "REPLACE INTO full_text_search_history(history_text, history_time) VALUES(?, ?);";
        try {
            searchDatabase.db.execSQL(method_sql, new Object[]{query, now});
        } catch (Throwable tr) {
            Logger.error(tr);
        }
    }
}
