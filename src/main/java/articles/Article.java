/*
 * Holds one article as parsed from an issue layout: its page rectangles, text blocks, images, ids
 * and links to the parts it continues from or into. Many readers walk that chain through
 * getLinkedArticles, which puts the earliest part first. They take the first part whose field has
 * text and keep the result in a cached field that nothing here clears. Text accessors return
 * nothing for a part until loadTextLines has read its entry from the issue zip, so that load
 * should come before getTextLines, getAllLines or getTextPreview. Copies made by copy or clone are
 * shallow and share every list and linked object with the source.
 */
package articles;

import android.graphics.Rect;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.layout.ArticleSource;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.di4.AppContainer;
import app.profile.UserProfile;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import app.comments.model.Comment;
import social.IdItem;
import streams.StreamUtils;
import logging.Logger;

public final class Article implements Cloneable
{
    public ArticleImage cover;
    /**
     * Raw list whose entries are used as PageRect by unionBounds, getBounds and getLayoutRegions;
     * setLayoutRegions refills this same list rather than replacing it.
     */
    public final ArrayList rects;
    public boolean visible;
    public boolean featured;
    public boolean hidden;
    public int pageWidth;
    public int pageHeight;
    public int pageIndex;
    public JsonElement metadata;
    public List<ArticleImage> images;
    public String name;
    @Deprecated
    public String legacyName;
    public String emptyText;
    /**
     * 2 means two-column (see isTwoColumn) and is the constructor's default.
     */
    public int layoutMode;
    public ArrayList<Comment> hotspots;
    public List<String> keywords;
    /**
     * Id strings, replaced wholesale by setIdsFromJson and setIdsFromList; repeated ids collapse
     * because it is a set.
     */
    public HashSet ids;
    /**
     * Not created by the constructor, so it stays null until something assigns it.
     */
    public HashSet extraIds;
    public String bylineText;
    public String sourceRegion;
    public List<InterestTag> links;
    public List<ArticleLink> tags;
    public int columnCount;
    public HomeFeedSection feedSection;
    public TextBlock headline;
    public TextBlock subtitle;
    public TextBlock caption;
    /**
     * Returned by getScore.
     */
    public double scale;
    public float opacity;
    public ParseContext layout;
    /**
     * Created by the constructor, so isPreviewable reads commentsDisabled without a null check.
     */
    public Restrictions stats;
    public String filePath;
    public String contentUrl;
    /** Slugs of the collections the article is filed in; empty when none are known. */
    public List<String> collections = new ArrayList<>();
    /** Names of those collections, when only names are known. */
    public List<String> mCollectionNames;
    public PageIndex parentSection;
    /**
     * Links to the following and preceding parts of a continued article; getLinkedArticles follows
     * them until a link yields no article or one already seen.
     */
    public CrossLink nextLink;
    public CrossLink prevLink;
    /**
     * Filled on the first successful lookup by getSubtitle, getSummary and getTitleBlock and never
     * reset here, so later changes to the linked parts are not seen.
     */
    public TextBlock cachedSubtitle;
    public TextBlock cachedSummary;
    public TextBlock cachedTitle;
    /**
     * Used by getName when name is empty, and by getPrimarySlug.
     */
    public String fallbackName;
    public int pageNumber;
    /**
     * The article's page, read and written through getPage and setPage.
     */
    public Page footer;
    /**
     * Preview text built once by getTextPreview.
     */
    public String cachedText;
    public Issue issue;
    public ArticleSource source;
    public TextBlock titleBlock;
    public Page summaryBlock;
    public TextBlock summaryText;
    public ArrayList<Object> pages;
    /**
     * Related-article references whose section setFeedSection overwrites.
     */
    public ArrayList<RelatedArticleRef> blockList;
    public ArrayList<ImageInfo> regionList;
    public ArrayList<ArticleImage> headerList;
    /**
     * Returned by getSubArticles; may be null.
     */
    public ArrayList<Article> imageList;
    /**
     * Null until loadTextLines runs, then the non-blank lines of the article's zip entry, possibly
     * none.
     */
    public List<TextBlock> textLines;
    /**
     * Either the very same list as textLines or a separate soft-hyphenated list; stays null when
     * loading stops before it is set, and getTextLines then falls back to textLines.
     */
    public List<TextBlock> hyphenatedLines;
    public String sourceKey;
    public String id;
    public String genericName;
    public int access;
    public HashSet<String> seenIds;
    public String selectionState;
    /** Where the reader is in the article, as the article view last reported it. */
    public int position;
    /**
     * The page image that best shows the article, found once by the page sizer and then kept.
     */
    public ArticleImage topImage;

    /**
     * Starts visible and two-column with empty lists and sets; textLines and hyphenatedLines stay
     * null so loadTextLines will read them, and extraIds is left null.
     */
    public Article() {
        this.rects = new ArrayList();
        this.images = new ArrayList();
        this.emptyText = "";
        this.layoutMode = 2;
        this.visible = true;
        this.ids = new HashSet();
        this.links = new ArrayList();
        this.tags = new ArrayList();
        this.stats = new Restrictions();
    }

    /**
     * Returns the smallest Rect covering every PageRect, or null for a null or empty list; the
     * first PageRect's Rect is grown in place by union. Example: (0,0,10,10) and (5,5,20,20) give
     * (0,0,20,20).
     */
    public static Rect unionBounds(final List<PageRect> list) {
        Rect rect = null;
        if (list != null && !list.isEmpty()) {
            for (final PageRect pageRect : list) {
                if (rect == null) {
                    rect = pageRect.toRect();
                }
                else {
                    rect.union(pageRect.toRect());
                }
            }
        }
        return rect;
    }

    /**
     * Collects line strings over the chain: b adds preceding parts, b2 following parts, and b3
     * prefers each part's hyphenatedLines, falling back to textLines when those are null. Parts
     * not yet loaded contribute nothing.
     */
    public final List<String> getTextLines(final boolean b, final boolean b2, final boolean b3) {
        final ArrayList list = new ArrayList();
        for (final Article article : this.getLinkedArticles(b, b2)) {
            List<TextBlock> list2;
            if (!b3 || (list2 = article.hyphenatedLines) == null) {
                list2 = article.textLines;
            }
            if (list2 == null) {
                continue;
            }
            for (final TextBlock textBlock : list2) {
                list.add(textBlock.text);
            }
        }
        return list;
    }

    /**
     * With b false, or when this part's own title has text, returns titleBlock as is, possibly
     * null. Otherwise returns the first title with text along the whole chain, cached; when no
     * part has one the cache stays null and the chain is searched again on the next call.
     */
    public final TextBlock getTitleBlock(final boolean b) {
        final TextBlock titleBlock = this.titleBlock;
        if ((titleBlock != null && !TextUtils.isEmpty(titleBlock.text)) || !b) {
            return this.titleBlock;
        }
        if (this.cachedTitle == null) {
            final Iterator iterator = this.getLinkedArticles(true, true).iterator();
            while (iterator.hasNext()) {
                final Article article = (Article) iterator.next();
                if (article.titleBlock != null && !TextUtils.isEmpty(article.titleBlock.text)) {
                    this.cachedTitle = article.titleBlock;
                    break;
                }
            }
        }
        return this.cachedTitle;
    }

    public final boolean isPreviewable() {
        // Needs previews enabled in the app configuration, an issue that is absent, has no data or
        // is not limited, and comments not disabled in stats.
        return AppContainer.current().getAppConfiguration().articleSettings.previewEnabled && (this.issue == null || this.issue.getIssueData() == null || !this.issue.getIssueData().isLimited()) && !this.stats.commentsDisabled;
    }

    /**
     * This loads once under the object lock. textLines is set before any reading
     * starts, so a failed read leaves an empty list and is never retried.
     */
    public final void loadTextLines(final ZipFile zipFile) {
        synchronized (this) {
            if (this.textLines != null) {
                return;
            }
            this.textLines = new ArrayList();
            // With no file path the article simply has no text lines, and hyphenatedLines stays
            // null.
            if (this.filePath == null || this.filePath.length() == 0) {
                return;
            }
            try {
                final InputStream inputStream = zipFile.getInputStream(zipFile.getEntry(this.filePath));
                final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                try {
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Whitespace-only lines are dropped, so textLines holds only lines with
                        // visible content.
                        if (!TextUtils.isEmpty(line.trim())) {
                            this.textLines.add(new TextBlock(line));
                        }
                    }
                }
                finally {
                    StreamUtils.closeQuietly(bufferedReader);
                    StreamUtils.closeQuietly(inputStreamReader);
                    StreamUtils.closeQuietly(inputStream);
                }
                final DataInputStream dataInputStream = null;
                // An optional companion entry, named after the text file with a .h suffix, carries
                // hyphenation points.
                final ZipEntry entry = zipFile.getEntry(this.filePath + ".h");
                if (entry == null) {
                    // Without that entry the hyphenated view is the very same list object as
                    // textLines.
                    this.hyphenatedLines = this.textLines;
                    StreamUtils.closeQuietly(dataInputStream);
                    return;
                }
                // Rebuilds the text from each block's string form followed by CRLF; the offsets in
                // the .h entry are positions in this joined string.
                final StringBuilder sb = new StringBuilder();
                for (final TextBlock textBlock : this.textLines) {
                    sb.append(textBlock);
                    sb.append("\r\n");
                }
                final String string = sb.toString();
                final DataInputStream dataInputStream2 = new DataInputStream(new BufferedInputStream(zipFile.getInputStream(entry)));
                try {
                    // the ".h" entry holds little-endian 16-bit offsets where soft hyphens are inserted
                    final long n = entry.getSize() / 2L;
                    final StringBuilder sb2 = new StringBuilder();
                    int position = 0;
                    for (int i = 0; i < n; ++i) {
                        final int breakIndex = Short.reverseBytes(dataInputStream2.readShort()) & 0xFFFF;
                        // Offsets below the current position are skipped, offsets past the end are
                        // skipped, and an offset equal to the position adds another soft hyphen
                        // with no text. Example: text "hello\r\n" with offsets 2 and 4 becomes
                        // "he", hyphen, "ll", hyphen, "o\r\n".
                        if (breakIndex >= position) {
                            if (breakIndex > string.length()) {
                                continue;
                            }
                            sb2.append(string.substring(position, breakIndex));
                            sb2.append('\u00ad');
                            position = breakIndex;
                        }
                    }
                    // Copies whatever follows the last offset, including the final CRLF.
                    if (position < string.length()) {
                        sb2.append(string.substring(position));
                    }
                    this.hyphenatedLines = new ArrayList();
                    // Splits the hyphenated text back into lines; readLine treats each CRLF as one
                    // break, and blank lines are dropped again.
                    final BufferedReader bufferedReader3 = new BufferedReader(new StringReader(sb2.toString()));
                    try {
                        String line2;
                        while ((line2 = bufferedReader3.readLine()) != null) {
                            if (!TextUtils.isEmpty(line2.trim())) {
                                this.hyphenatedLines.add(new TextBlock(line2));
                            }
                        }
                    }
                    finally {
                        StreamUtils.closeQuietly(bufferedReader3);
                    }
                }
                finally {
                    StreamUtils.closeQuietly(dataInputStream2);
                }
            }
            catch (IOException ex) {
                // IO errors are only logged; textLines keeps any lines read before the error and
                // the load is not retried.
                Logger.error(ex);
            }
        }
    }

    /**
     * Clears ids, then adds the "id" string of each element; an element that is not a JSON object
     * or lacks "id" makes the Gson calls throw, leaving ids partly filled.
     */
    public final void setIdsFromJson(final JsonArray jsonArray) {
        this.ids.clear();
        for (final JsonElement jsonElement : jsonArray) {
            this.ids.add(jsonElement.getAsJsonObject().get("id").getAsString());
        }
    }

    /** Takes the collections that hold the article, as loaded with the collections list. */
    public final void setCollectionState(final List<IdItem> list) {
        // Replaces ids with the items' ids; the collections and mCollectionNames fields are not
        // touched.
        setIdsFromList(list);
    }

    /**
     * Clears ids and adds each item's id; a repeated id is kept once.
     */
    public final void setIdsFromList(final List<IdItem> list) {
        this.ids.clear();
        final Iterator<IdItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            this.ids.add(iterator.next().id);
        }
    }

    /**
     * Also stamps the section onto every related-article reference in blockList, when that list
     * exists.
     */
    public final void setFeedSection(final HomeFeedSection feedSection) {
        this.feedSection = feedSection;
        if (this.blockList != null) {
            final Iterator iterator = this.blockList.iterator();
            while (iterator.hasNext()) {
                ((RelatedArticleRef)iterator.next()).section = feedSection;
            }
        }
    }

    public final void setPageSize(final int pageWidth, final int pageHeight, final int pageIndex) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.pageIndex = pageIndex;
    }

    /**
     * Builds the chain around this article: b walks prevLink and inserts each part at the front,
     * b2 walks nextLink and appends. A walk stops at a link with no article or at one already in
     * the list, which keeps a cyclic chain from looping. Example: for A to B to C, calling on B
     * with both flags gives [A, B, C]; with only b2 it gives [B, C].
     */
    public final List<Article> getLinkedArticles(final boolean b, final boolean b2) {
        final ArrayList<Article> list = new ArrayList<Article>();
        list.add(this);
        if (b) {
            Article article = this;
            CrossLink prevLink;
            while ((prevLink = article.prevLink) != null) {
                article = prevLink.getArticle();
                if (article == null || list.contains(article)) {
                    break;
                }
                list.add(0, article);
            }
        }
        if (b2) {
            Article article = this;
            CrossLink nextLink;
            while ((nextLink = article.nextLink) != null) {
                article = nextLink.getArticle();
                if (article == null || list.contains(article)) {
                    break;
                }
                list.add(article);
            }
        }
        return list;
    }

    /**
     * Shallow copy through Object.clone: lists, sets, links and text blocks are shared with the
     * original, so changes to them show in both.
     */
    public final Article copy() {
        try {
            return (Article) super.clone();
        }
        catch (CloneNotSupportedException ex) {
            Logger.error(ex);
            return null;
        }
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            Logger.error(ex);
            return null;
        }
    }

    /**
     * Own summary when it has text, else the first summary with text along the whole chain, cached
     * once found; null when no part has one.
     */
    public final TextBlock getSummary() {
        if (this.summaryText != null && !TextUtils.isEmpty(this.summaryText.text)) {
            return this.summaryText;
        }
        if (this.cachedSummary == null) {
            final Iterator iterator = this.getLinkedArticles(true, true).iterator();
            while (iterator.hasNext()) {
                final Article article = (Article)iterator.next();
                if (article.summaryText != null && !TextUtils.isEmpty(article.summaryText.text)) {
                    this.cachedSummary = article.summaryText;
                    break;
                }
            }
        }
        return this.cachedSummary;
    }

    /**
     * Union of the article's rectangles, plus the title's rectangles when b is true; null when
     * neither has any.
     */
    public final Rect getBounds(final boolean b) {
        Rect rect = unionBounds(this.rects);
        if (b && this.titleBlock != null) {
            final Rect unionBounds = unionBounds(this.titleBlock.rects);
            if (rect == null) {
                rect = unionBounds;
            }
            else if (unionBounds != null) {
                rect.union(unionBounds);
            }
        }
        return rect;
    }

    public final String getRootName() {
        // Index 0 is the earliest part reached through prevLink, or this article when it has none;
        // the list always holds at least this article.
        final Article article = this.getLinkedArticles(true, true).get(0);
        if (article != null) {
            return article.getName();
        }
        return this.getName();
    }

    /**
     * Same lookup as getSummary, applied to subtitle.
     */
    public final TextBlock getSubtitle() {
        if (this.subtitle != null && !TextUtils.isEmpty(this.subtitle.text)) {
            return this.subtitle;
        }
        if (this.cachedSubtitle == null) {
            final Iterator iterator = this.getLinkedArticles(true, true).iterator();
            while (iterator.hasNext()) {
                final Article article = (Article)iterator.next();
                if (article.subtitle != null && !TextUtils.isEmpty(article.subtitle.text)) {
                    this.cachedSubtitle = article.subtitle;
                    break;
                }
            }
        }
        return this.cachedSubtitle;
    }

    public final String getSectionName() {
        String sectionName;
        if (this.feedSection != null) {
            sectionName = this.feedSection.name;
        }
        else {
            sectionName = null;
        }
        return sectionName;
    }

    /**
     * Gathers images from every linked part in chain order, skipping null entries and images whose
     * rect is null.
     */
    public final List<ArticleImage> getImages() {
        final ArrayList<ArticleImage> list = new ArrayList<ArticleImage>();
        for (final Article article : this.getLinkedArticles(true, true)) {
            if (article.images == null) {
                continue;
            }
            if (article.images.isEmpty()) {
                continue;
            }
            for (final ArticleImage article2 : article.images) {
                if (article2 == null) {
                    continue;
                }
                if (article2.rect == null) {
                    continue;
                }
                list.add(article2);
            }
        }
        return list;
    }

    /**
     * Joins the non-empty lines of this part and the following parts, each ending in a newline.
     * The 700-character limit is checked before each line, so the result can run past it: at 690
     * characters a 50-character line still goes in, giving 741. The result is cached, including an
     * empty one from a call made before loadTextLines.
     */
    public final String getTextPreview() {
        if (this.cachedText == null) {
            final List<String> textLines = this.getTextLines(false, true, false);
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < textLines.size(); ++i) {
                if (sb.length() >= 700) {
                    break;
                }
                String s;
                if (!(s = textLines.get(i)).isEmpty()) {
                    sb.append(s);
                    sb.append("\n");
                }
            }
            this.cachedText = sb.toString();
        }
        return this.cachedText;
    }

    /**
     * First hotspot comment whose author profile is followed by the current user, or null.
     */
    public final Comment getHotspot() {
        if (this.hotspots != null) {
            for (final Comment comment : this.hotspots) {
                final UserProfile profile = comment.profile;
                if (profile != null && profile.followedByCurrent) {
                    return comment;
                }
            }
        }
        return null;
    }

    /**
     * fallbackName of the first featured part in chain order, or of the earliest part when none is
     * featured.
     */
    public final String getPrimarySlug() {
        final List<Article> linkedArticles = this.getLinkedArticles(true, true);
        for (final Article article : linkedArticles) {
            if (article.featured) {
                return article.fallbackName;
            }
        }
        return linkedArticles.get(0).fallbackName;
    }

    /**
     * Builds a prefix from source's channel id and creation day, else from issue's catalog URL and
     * date code, each followed by a slash; then appends the title text and cuts the result to 100
     * characters. If building the prefix throws, the error is logged and the prefix is empty.
     */
    public final String getArticlePath() {
        String s2;
        final String s = s2 = "";
        try {
            if (this.source != null) {
                s2 = String.format("%s/%s/", this.source.getChannelId(), this.source.formatCreated("yyyyMMdd", Locale.US));
            }
            else {
                s2 = s;
                if (this.issue != null) {
                    s2 = String.format("%s/%s/", this.issue.getCatalogUrl(), this.issue.getDateCode());
                }
            }
        }
        catch (Exception ex) {
            Logger.logger.error(ex, "Article slug", new Object[0]);
        }
        // titleBlock must be non-null here.
        final String string = new StringBuilder().append(s2).append(this.titleBlock.text).toString();
        // Example: a 20-character prefix and a 120-character title give 140 characters, of which
        // the first 100 are returned.
        if (string.length() > 100) {
            return string.substring(0, 100);
        }
        return string;
    }

    /**
     * Same source-then-issue priority as getArticlePath; empty when neither is set.
     */
    public final String getDateString() {
        String formatCreated;
        if (this.source != null) {
            formatCreated = this.source.formatCreated("yyyyMMdd", Locale.US);
        }
        else if (this.issue != null) {
            formatCreated = this.issue.getDateCode();
        }
        else {
            formatCreated = "";
        }
        return formatCreated;
    }

    /**
     * Channel id from source, else the issue's catalog URL, else empty.
     */
    public final String getSourceName() {
        String channelId;
        if (this.source != null) {
            channelId = this.source.getChannelId();
        }
        else if (this.issue != null) {
            channelId = this.issue.getCatalogUrl();
        }
        else {
            channelId = "";
        }
        return channelId;
    }

    /**
     * Raw TextBlocks of every loaded part in chain order, never the hyphenated ones.
     */
    public final List getAllLines() {
        final ArrayList list = new ArrayList();
        for (final Article article : this.getLinkedArticles(true, true)) {
            if (article.textLines == null) {
                continue;
            }
            list.addAll(article.textLines);
        }
        return list;
    }

    public final boolean hasIds() {
        return this.ids.size() > 0;
    }

    public final boolean isTwoColumn() {
        return this.layoutMode == 2;
    }

    /**
     * The id the article service knows the article by.
     */
    public final String getArticleId() {
        // Resolves through getName: name, or fallbackName when name is empty.
        return getName();
    }

    /** The article's address on the web: its content url. */
    public final String getWebUrl() {
        return contentUrl;
    }

    /** Same as {@link #getArticleId()}. */
    public final String articleId() {
        return getArticleId();
    }

    /** The article's slug: its path (see {@link #getArticlePath()}). */
    public final String getSlug() {
        return getArticlePath();
    }

    /**
     * Falls back to fallbackName, which may itself be null, when name is null or empty.
     */
    public final String getName() {
        String s;
        if (!TextUtils.isEmpty(this.name)) {
            s = this.name;
        }
        else {
            s = this.fallbackName;
        }
        return s;
    }

    public final List<String> getAllTextLines() {
        return this.getTextLines(true, true, false);
    }

    /**
     * The id the article cache keys the article by; the same as {@link #getArticleId()}.
     */
    public final String getLongArticleId() {
        return getArticleId();
    }

    /** The pages the article is laid out on. */
    public final ArrayList<Object> getLayoutPages() {
        return pages;
    }

    public final void setLayoutPages(final ArrayList<Object> layoutPages) {
        this.pages = layoutPages;
    }

    /** The rectangles the article covers on its pages. */
    public final List<PageRect> getLayoutRegions() {
        // Unchecked cast of the live rects list; changes made through the result change the
        // article.
        return (List<PageRect>) rects;
    }

    /** Replaces the article's rectangles with those of another copy of the article. */
    public final void setLayoutRegions(final List<PageRect> layoutRegions) {
        // Copies into the existing list; null leaves it empty.
        rects.clear();
        if (layoutRegions != null) {
            rects.addAll(layoutRegions);
        }
    }

    /** The issue layout the article was parsed from. */
    public final ParseContext getLayoutData() {
        return layout;
    }

    public final void setLayoutData(final ParseContext layoutData) {
        this.layout = layoutData;
    }

    /** The page the article is on; the parser keeps it in {@link #footer}. */
    public final Page getPage() {
        return this.footer;
    }

    public final void setPage(final Page page) {
        this.footer = page;
    }

    /** The language the article was written in, before any translation. */
    public final String getLanguage() {
        return this.sourceRegion;
    }

    /** The id of the issue the article comes from; null when the issue is not known. */
    public final String getIssueId() {
        return this.issue != null ? this.issue.issueKey : null;
    }

    /** The date of the issue the article comes from; null when the issue is not known. */
    public final java.util.Date getIssueDate() {
        return this.issue != null ? this.issue.getDate() : null;
    }

    /** Length of the article's whole text, kept once the reading map has measured it; 0 until then. */
    public float textLength;

    /** The article's text line by line, over all its linked parts. */
    public final List<String> textParts() {
        return getAllTextLines();
    }

    /** The related articles that came with the article (its related stories); null when none came. */
    public final List<Article> getSubArticles() {
        return this.imageList;
    }

    public final String getId() {
        return this.id;
    }

    /** The first of the article's images, kept by the views that show it as the story's picture. */
    public ArticleImage firstImage;

    /** The article's first image, or null when it has none. */
    public final ArticleImage getImage() {
        // Builds the full filtered image list over the chain and takes its first element, so an
        // image without a rect is never chosen.
        final List<ArticleImage> images = this.getImages();
        return images.isEmpty() ? null : images.get(0);
    }

    /** The article's rate, as the parser stores it in scale. */
    public final double getScore() {
        return this.scale;
    }
}
