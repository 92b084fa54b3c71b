/*
 * Loads up to five search history texts, each text once, most recently used first, narrowed to
 * prefix matches when a query is given. It runs as a Callable over SearchDatabase.queryRows, and
 * any failure is logged, returning the items gathered before it, often an empty list.
 */
package app.search;

import android.text.TextUtils;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoryLoader implements Callable<List<HistoryItem>> {
    public final SearchDatabase database;
    public final String query;
    public final int limit = 5;

    public HistoryLoader(SearchDatabase database, String query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public List<HistoryItem> call() {
        return loadHistory(database, query, limit);
    }

    private static ArrayList<HistoryItem> loadHistory(SearchDatabase database, String query, int limit) {
        ArrayList<HistoryItem> items = new ArrayList<>();
        try {
            String sql;
            String[] args;
            if (TextUtils.isEmpty(query)) {
                sql = "SELECT history_text, history_time FROM full_text_search_history group by history_text order by MAX(history_time) DESC";
                args = null;
            } else {
                sql = "SELECT history_text, history_time FROM full_text_search_history where history_text MATCH ?"
                        + " group by history_text order by MAX(history_time) DESC";
                // The trailing asterisk makes an FTS prefix match, so "new" also finds "news".
                args = new String[]{query + "*"};
            }
            // queryRows stops after limit rows, and with the grouped, time-descending order these
            // are the five texts with the latest use.
            for (HashMap<String, String> row : database.queryRows(sql, args, limit)) {
                HistoryItem item = new HistoryItem(row.get("history_text"));
                items.add(item);
            }
        } catch (Throwable tr) {
            Logger.error(tr);
        }
        return items;
    }
}
