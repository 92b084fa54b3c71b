package app.catalog.items;

/**
 * The header row above a section of a feed or of search results: which section it heads, its
 * title text and whether its label is hidden.
 */
public class SearchHeaderBlock implements Article {

    /** Type code of a section header row. */
    public static final int SECTION_HEADER = 1;

    public enum ArticleType {
        NEWSPAPER,
        DOWNLOADED,
        BOOKMARKS,
        RSS,
        INTERESTS,
        SEARCH_PUBLICATIONS,
        SEARCH_INTERESTS,
        SEARCH_STORIES,
        SEARCH_BOOKS,
        HEADER
    }

    public final ArticleType type;
    public String text;
    public boolean hidden;

    public SearchHeaderBlock(ArticleType type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return SECTION_HEADER;
    }

    @Override
    public String getToken() {
        return null;
    }

    /** Headers of the same section share an id. */
    @Override
    public long getItemId() {
        return type != null ? type.ordinal() : -1;
    }
}
