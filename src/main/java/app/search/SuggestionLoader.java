/*
 * Builds autocomplete phrases for a typed query from the suggestions FTS table. The query is
 * cleaned and each word becomes a prefix term. snippet() then returns a short run of matching
 * words from up to ten rows, and the results are deduplicated ignoring case. The snippet length is
 * the word count, plus one when the user ended with a space, so the next word can be offered.
 */
package app.search;

import android.database.Cursor;
import android.text.TextUtils;

import app.account4.SearchRequests.SearchSuggestion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class SuggestionLoader implements Callable<List<SearchSuggestion>> {
    public final SearchDatabase database;
    public final String query;
    public final int limit = 10;

    public SuggestionLoader(SearchDatabase database, String query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public List<SearchSuggestion> call() {
        return suggest(database, query, limit);
    }

    private static ArrayList<SearchSuggestion> suggest(SearchDatabase searchDatabase, String query, int limit) {
        ArrayList<SearchSuggestion> suggestions = new ArrayList<>();
        final String delimiter = ";";
        // This is computed before cleaning because trim removes the trailing space. A null query
        // throws at the next line, which searchSuggestions turns into an empty list.
        boolean endWithSpace = query != null && query.length() > 0 && query.charAt(query.length() - 1) == ' ';
        // Keeps only word characters and whitespace, so "rock'n roll" becomes "rockn roll".
        query = query.replaceAll("[^\\w\\d\\s]", "");
        query = query.replaceAll("\\s+", " ").trim();
        String[] pieces = query.split("\\s");
        final String suggestionsTable = "suggestions";
        final String columnTerm = suggestionsTable;
        int owCount = pieces.length;
        StringBuilder matchQueryBuilder = new StringBuilder();
        // For example, "new yo" gives the match query "new* yo*".
        for (int i = 0; i < owCount; i++) {
            String piece = pieces[i];
            matchQueryBuilder.append(piece);
            matchQueryBuilder.append("*");
            if (i < owCount - 1) {
                matchQueryBuilder.append(" ");
            }
        }
        // For example, "new " gives the match "new*" and a two-token snippet, so the word after
        // the match can appear.
        if (endWithSpace) {
            owCount += 1;
        }
        String matchQuery = matchQueryBuilder.toString();
        // Empty start, end and ellipsis markers, column -1 for any column, and owCount tokens make
        // snippet return plain text. LIMIT applies before deduplication, so fewer than ten
        // suggestions may come back.
        String sql = "SELECT DISTINCT (snippet(" +
                suggestionsTable +
                ",'','','', -1, " +
                owCount +
                ")) AS term" +
                " FROM " +
                suggestionsTable +
                " WHERE " +
                columnTerm +
                " MATCH ?" +
                " LIMIT " +
                limit +
                delimiter;
        // The length includes the added asterisks: "a" gives "a*" and no lookup, while "ab" gives
        // "ab*" and runs. An empty query gives "*" and is skipped.
        if (matchQuery.length() >= 3) {
            Set<String> terms = new HashSet<>();
            Cursor cursor = searchDatabase.db.rawQuery(sql, new String[]{matchQuery});
            while (cursor.moveToNext()) {
                String term = cursor.getString(0);
                // Snippet text is cleaned the same way as the query. A phrase that differs only in
                // case from an earlier one is dropped, so the first spelling is kept.
                term = term.replaceAll("[^\\w\\d\\s]", "");
                term = term.replaceAll("\\s+", " ");
                term = term.trim();
                if (!TextUtils.isEmpty(term) && !terms.contains(term.toLowerCase())) {
                    terms.add(term.toLowerCase());
                    suggestions.add(new SearchSuggestion(term));
                }
            }
            cursor.close();
        }
        return suggestions;
    }
}
