package app.catalog.items;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.List;

import app.comments.model.Comment;

/**
 * A feed entry that shows one article. The layout fields (width, left, style, viewType, display)
 * are filled by the adapter that places the item.
 */
public class ArticleItem implements Article {

    /**
     * Type code of article entries; code that switches on getType casts type 2 to ArticleItem.
     */
    public static final int ARTICLE = 2;

    public articles.Article article;
    public ArticleItemOptions options;
    public Display display;
    public HomeFeedSection section;
    public SocialInfo socialInfo;
    public boolean hasSocialInfo;
    public int width;
    public boolean left;
    public int position;
    public int style;
    public int viewType;

    public ArticleItem(articles.Article article) {
        this(article, null);
    }

    public ArticleItem(articles.Article article, ArticleItemOptions options) {
        this.article = article;
        this.options = options;
    }

    @Override
    public int getType() {
        return ARTICLE;
    }

    /**
     * The article name serves as the token, so the same article keeps its identity across loads.
     */
    @Override
    public String getToken() {
        return article != null ? article.getName() : null;
    }

    @Override
    public long getItemId() {
        String token = getToken();
        return token != null ? token.hashCode() : hashCode();
    }

    /**
     * Which parts of the article card are left out. The defaults show everything.
     */
    public static final class ArticleItemOptions {
        public boolean hideComments;
        public boolean hideMoreArticles;
        public boolean useSubtitle;
        public boolean hideStatus;
        public boolean hideStatusLine;
        public boolean hideTags;
        public boolean hideContextMenu;

        public ArticleItemOptions() {
        }

        public ArticleItemOptions(boolean hideComments, boolean hideMoreArticles, boolean useSubtitle, boolean hideStatus) {
            this(hideComments, hideMoreArticles, useSubtitle, hideStatus, false, false, false);
        }

        public ArticleItemOptions(boolean hideComments, boolean hideMoreArticles, boolean useSubtitle, boolean hideStatus,
                                  boolean hideStatusLine, boolean hideTags, boolean hideContextMenu) {
            this.hideComments = hideComments;
            this.hideMoreArticles = hideMoreArticles;
            this.useSubtitle = useSubtitle;
            this.hideStatus = hideStatus;
            this.hideStatusLine = hideStatusLine;
            this.hideTags = hideTags;
            this.hideContextMenu = hideContextMenu;
        }
    }

    /**
     * How much of the article the card shows; without a preview only the title is shown.
     */
    public static final class Display {
        public boolean showPreview;

        public Display(boolean showPreview) {
            this.showPreview = showPreview;
        }
    }

    /**
     * What the reader's network did with the article: a comment, bookmarks, a bump or a similar
     * story's comment. The card shows the first of these that is set.
     */
    public static final class SocialInfo {
        public Comment comment;
        public Bookmarks bookmarks;
        public boolean bumped;
        public Comment similar;
    }

    public static final class Bookmarks {
        public List<Bookmark> bookmarks = new ArrayList<>();
        public List<String> collections = new ArrayList<>();
    }

    public static final class Bookmark {
        public String username;
        public String text;
        public String avatarUrl;
    }

    /** The category label a row card shows above the title. */
    public String category;
    /** A highlighted card shows its title in bold. */
    public boolean highlighted;

    /** The article of the card, as the group holders read it for their title slots. */
    public articles.Article getTitle() {
        return article;
    }

    /** The article of the card, as the group holders read it for their media slots. */
    public articles.Article getMedia() {
        return article;
    }

    /** Whether the card's title is shown in bold; the group holders pass it with the article. */
    public boolean getThumbnail() {
        return highlighted;
    }

    /** The category label the group holders pass along with the article. */
    public String getInfo() {
        return category;
    }

    /** How a results list draws the card: the regular card, or the compact one of phones. */
    public com.evsanor.pressreader.android.publications.adapter.CardDisplayMode displayMode =
            com.evsanor.pressreader.android.publications.adapter.CardDisplayMode.Regular;
}
