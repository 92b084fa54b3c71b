/*
 * Holds the text of one search history entry, as built by HistoryLoader.
 */
package app.search;

public final class HistoryItem {

    public String text;

    public HistoryItem() {
    }

    public HistoryItem(String text) {
        this.text = text;
    }
}
