/*
 * Owns the full-text search store on one SQLiteDatabase. The constructor creates the FTS4 tables
 * for articles, suggestions and search history, and an fts4aux table over suggestions, when they
 * are absent. Issues are indexed into full_text_search article by article, each with a suggestions
 * row sharing its docid, and removed by issue id from both tables. queryRows turns cursor rows
 * into string maps for callers such as HistoryLoader, and searchSuggestions runs SuggestionLoader
 * on the io scheduler. Removal and indexing log errors instead of throwing.
 */
package app.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.common.DatabaseHelper;
import app.library.LibraryItem;
import logging.Logger;

import articles.Article;
import articles.Issue;
import articles.Page;
import articles.ParseContext;
import articles.TextBlock;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class SearchDatabase {

    /**
     * SuggestionLoader and HistoryWriter run their own SQL directly on this handle.
     */
    public final SQLiteDatabase db;

    public SearchDatabase(DatabaseHelper helper) {
        db = helper.getDatabase();
        Set<String> tables = new HashSet<>();
        String query = "SELECT name FROM sqlite_master WHERE type = 'table'";
        // A limit of -1 reads every row, because queryRows treats any value of zero or below as no
        // limit.
        for (HashMap<String, String> row : queryRows(query, -1)) {
            String table = row.get("name");
            tables.add(table);
        }

        // Each table is created only when missing, so the constructor can run on an existing
        // database; tables that already exist are left unchanged.
        if (!tables.contains("full_text_search")) {
            // The porter tokenizer stems words, so a search for "running" also matches "run".
            final String create_virtual_table = "CREATE VIRTUAL TABLE full_text_search USING FTS4 (issue_id TEXT NOT NULL," +
                    "issue_title TEXT NOT NULL," +
                    "issue_publish_date TEXT NOT NULL," +
                    "language_code TEXT," +
                    "article_id TEXT NOT NULL," +
                    "article_title TEXT," +
                    "article_subtitle TEXT," +
                    "article_annotation TEXT," +
                    "article_text TEXT, tokenize=porter);";
            db.execSQL(create_virtual_table);
        }

        if (!tables.contains("suggestions")) {
            // The simple tokenizer does no stemming, so prefix matches on suggestions run against
            // the words as written.
            final String create_suggestions = "CREATE VIRTUAL TABLE suggestions USING FTS4 (article_title TEXT,article_text TEXT, tokenize=simple);";
            db.execSQL(create_suggestions);
        }

        if (!tables.contains("full_text_search_history")) {
            final String create_virtual_table = "CREATE VIRTUAL TABLE full_text_search_history" +
                    " USING FTS4 (history_text TEXT, history_time LONG);";
            db.execSQL(create_virtual_table);
        }

        if (!tables.contains("full_text_search_index")) {
            // An fts4aux table exposes the term vocabulary of the suggestions table with per-term
            // counts.
            final String create_index = "CREATE VIRTUAL TABLE full_text_search_index" +
                    " USING FTS4AUX (suggestions);";
            db.execSQL(create_index);
        }
    }

    /**
     * Suggestion rows are deleted first, found by the docids of the issue's article rows, and then
     * the article rows are deleted; in the reverse order those docids would already be gone. A
     * LIKE with no wildcard matches the id text, ignoring ASCII case.
     */
    public void removeIssue(LibraryItem issue) {
        try {
            String issueId = String.valueOf(issue.getIssueId());
            String is = "SELECT docid from full_text_search WHERE issue_id LIKE ?";
            Cursor c = db.rawQuery(is, new String[]{issueId});
            while (c.moveToNext()) {
                int docid = c.getInt(0);
                String delete_sugg = "DELETE FROM suggestions WHERE docid = ?";
                db.execSQL(delete_sugg, new Object[]{docid});
            }
            c.close();

            String delete = "DELETE FROM full_text_search WHERE issue_id LIKE ?";
            db.execSQL(delete, new Object[]{issueId});
        } catch (Throwable tr) {
            Logger.error(tr);
        }
    }

    /**
     * Walks every page's articles in order and skips any article whose name was collected from the
     * linked articles of one indexed earlier. An exception from parsing stops the walk and is
     * logged, and rows already inserted remain.
     */
    public void indexIssue(LibraryItem issue) {
        try {
            ParseContext parseCtx = ParseContext.of(issue);
            List<String> allRelatedArticles = new ArrayList<>();
            List<Page> pages = parseCtx.getPages(false);
            int ps = pages.size();
            for (int i = 0; i < ps; i++) {
                Page page = parseCtx.getPage(i);
                if (page == null || page.regions == null) {
                    continue;
                }
                List<Article> articles = page.regions;
                int as = articles.size();
                for (int j = 0; j < as; j++) {
                    Article article = articles.get(j);
                    if (article == null || allRelatedArticles.contains(article.getName())) {
                        continue;
                    }
                    // Linked names are recorded before the insert, so later pages skip those
                    // articles.
                    List<Article> linkedArticles = article.getLinkedArticles(true, true);
                    for (Article linkedArticle : linkedArticles) {
                        String linkedArticleId = linkedArticle.getName();
                        if (!allRelatedArticles.contains(linkedArticleId)) {
                            allRelatedArticles.add(linkedArticleId);
                        }
                    }
                    // The -1 failure result is ignored, so one article that fails to insert does
                    // not stop the rest.
                    insertArticle(article);
                }
            }
        } catch (Throwable tr) {
            Logger.error(tr);
        }
    }

    /**
     * Emits the suggestion list on the io scheduler; any error, including one from a null query,
     * becomes an empty list rather than an error signal.
     */
    public Single searchSuggestions(String query) {
        return new SingleFromCallable<>(new SuggestionLoader(this, query))
                .onErrorReturnItem(new ArrayList<>())
                .subscribeOn(Schedulers.io());
    }

    public List<HashMap<String, String>> queryRows(String query, int limit) {
        return queryRows(query, null, limit);
    }

    /**
     * Reads at most limit rows, or all rows when limit is zero or below, into maps keyed by column
     * name with every value as text. Integers are read with getInt and floats with getFloat, and a
     * BLOB column throws RuntimeException.
     */
    public List<HashMap<String, String>> queryRows(String query, String[] args, int limit) {
        Cursor cursor = db.rawQuery(query, args);
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        String[] columns = cursor.getColumnNames();
        // The limit is checked before moveToNext, so no extra row is consumed; with limit 5 the
        // loop stops after the fifth row.
        while ((limit <= 0 || limit > rows.size()) && cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>(columns.length);
            for (int i = 0; i < columns.length; i++) {
                String column = columns[i];
                String value;
                int type = cursor.getType(i);
                switch (type) {
                    case Cursor.FIELD_TYPE_NULL:
                        // SQL NULL is stored as the string "null", not as a Java null.
                        value = "null";
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        value = String.valueOf(cursor.getInt(i));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        value = cursor.getString(i);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        value = String.valueOf(cursor.getFloat(i));
                        break;
                    default:
                        throw new RuntimeException("Conversion not supported (" + cursor.getType(i) + ")");
                }
                row.put(column, value);
            }
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    /**
     * Writes one article row and a suggestions row with the same docid. It returns 0 on success,
     * and -1 when the text lines cannot be read or any write fails, logging the error.
     */
    public long insertArticle(Article article) {
        StringBuilder articleText = new StringBuilder();
        List<String> allTextLines = null;
        try {
            allTextLines = article.getAllTextLines();
        } catch (Throwable tr) {
            Logger.error(tr);
            return -1L;
        }
        for (String line : allTextLines) {
            articleText.append(line);
        }
        Issue issue = article.issue;
        String issueId = issue.getIssueKey();
        TextBlock title = article.getTitleBlock(true);
        TextBlock subtitle = article.headline;
        TextBlock annotation = article.getSummary();

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            String issueTitle = issue.getTitle();
            if (issueTitle == null) {
                // A missing issue title is turned into an exception so that the catch logs it and
                // returns -1 before anything is written; issue_title is NOT NULL.
                throw new NullPointerException("issue title");
            }
            // A missing title, subtitle or annotation block is stored as an empty string.
            String titleText = title == null ? "" : title.text;
            String subtitleText = subtitle == null ? "" : subtitle.text;
            String annotationText = annotation == null ? "" : annotation.text;
            String sql = "REPLACE INTO full_text_search(issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, article_subtitle, article_annotation, article_text)" +
                    " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?);";
            // String.valueOf turns a null id into the text "null" rather than failing the NOT NULL
            // column.
            db.execSQL(sql, new Object[]{
                    String.valueOf(issueId),
                    issueTitle,
                    dateFormat.format(issue.getDate()),
                    String.valueOf(issue.language),
                    String.valueOf(article.contentUrl),
                    titleText,
                    subtitleText,
                    annotationText,
                    articleText.toString()
            });

            // last_insert_rowid() is the docid just given to the article row, so both tables share
            // it and removeIssue can find suggestions by it. This must run directly after the
            // article insert on the same connection.
            String sugg_sql = "REPLACE INTO suggestions(docid, article_title, article_text) VALUES(last_insert_rowid(), ?, ?);";
            db.execSQL(sugg_sql, new Object[]{titleText, articleText.toString()});

        } catch (Throwable tr) {
            Logger.error(tr);
            return -1L;
        }
        return 0;
    }

    /**
     * Doubles single quotes for use inside a quoted SQL literal, so that "it's" becomes "it''s".
     */
    public String escape(String str) {
        return str.replace("'", "''");
    }

    /** Indexes the issue again: its old rows go, and its layout is indexed anew while downloaded. */
    public void update(LibraryItem issue) {
        removeIssue(issue);
        if (issue.isLayoutDownloaded()) {
            indexIssue(issue);
        }
    }

    /** Indexes the issue whose layout has been downloaded, replacing the rows of an earlier index. */
    public void store(LibraryItem issue) {
        removeIssue(issue);
        indexIssue(issue);
    }
}
