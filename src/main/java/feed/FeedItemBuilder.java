/*
 * Turns one page of home-feed JSON into display items and inserts section headers and footers
 * where the section changes. It reads and updates the section fields of the shared TopNewsFeed, so
 * consecutive pages carry on the same section state. latestSection tracks the forward edge,
 * popularSection tracks the backward edge, and featuredSection keeps the first section met going
 * forward. HomeFeedPageMapper and RelatedStoriesMapper run it inside their Rx pipelines.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.common.NetworkUtils;
import app.ads2.ArticleDataProvider;
import app.catalog.items.ArticleItem;
import app.catalog.items.Article;
import items.OnlineItem;
import items.SectionBreakItem;
import items.SectionFooter;
import feeditems.SectionHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import io.reactivex.functions.Function;
import timber.log.Timber;

public final class FeedItemBuilder implements Function {
    public final TopNewsFeed feed;
    /**
     * A value of 1 builds a page that is appended after the current one; any other value builds a
     * page that is prepended before it.
     */
    public final int direction;
    public final ArticleDataProvider provider;

    public FeedItemBuilder(TopNewsFeed topNewsFeed, int i, ArticleDataProvider articleDataProvider) {
        this.feed = topNewsFeed;
        this.direction = i;
        this.provider = articleDataProvider;
    }

    @Override
    public final Object apply(Object obj) {
        TopNewsFeed topNewsFeed = this.feed;
        int i = this.direction;
        ArticleDataProvider articleDataProvider = this.provider;
        JsonArray jsonArray = (JsonArray) obj;
        Objects.requireNonNull(topNewsFeed);
        // Going forward keeps the input order. Otherwise the elements are reversed here, and
        // because each item is later inserted at index 0, the output ends up in input order again.
        // For input [A, B, C] going backward, this list is [C, B, A] and the result is [A, B, C].
        ArrayList arrayList = new ArrayList(jsonArray.size());
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonElement next = it.next();
            if (i == 1) {
                arrayList.add(next);
            } else {
                arrayList.add(0, next);
            }
        }
        ArrayList arrayList2 = new ArrayList(jsonArray.size());
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            JsonElement jsonElement = (JsonElement) it2.next();
            // A failure on a single element, such as a non-object element or a parse error, is
            // logged and drops only that element.
            try {
                JsonObject asJsonObject = jsonElement.getAsJsonObject();
                JsonElement jsonElement2 = asJsonObject.get("section");
                Article item = articleDataProvider.parse(asJsonObject, false);
                // OnlineItem entries are left out while offline, before they can affect any
                // section tracking.
                if ((item instanceof OnlineItem) && !NetworkUtils.isConnected()) {
                    continue;
                }
                // Section whose header is inserted before this item, if any
                HomeFeedSection headerSection = null;
                if (jsonElement2 != null && !jsonElement2.isJsonNull()) {
                    HomeFeedSection homeFeedSection = new HomeFeedSection(jsonElement2.getAsJsonObject());
                    if (item instanceof ArticleItem) {
                        ((ArticleItem) item).article.setFeedSection(homeFeedSection);
                    }
                    if (i == 1) {
                        // A section that differs from the last one seen forward starts a new run.
                        // The previous run is closed with a footer and the new run gets a header.
                        if (!homeFeedSection.equals(topNewsFeed.latestSection)) {
                            // Set only once, to the first section met going forward. A backward
                            // header for this same section is suppressed further down.
                            if (topNewsFeed.featuredSection == null) {
                                topNewsFeed.featuredSection = homeFeedSection;
                            }
                            HomeFeedSection homeFeedSection3 = topNewsFeed.latestSection;
                            if (homeFeedSection3 != null) {
                                int i2 = homeFeedSection3.type;
                                // Only sections of type 7, 6, 4 or 0 get a footer; runs of other
                                // types end without one.
                                if (i2 == 7 || i2 == 6 || i2 == 4 || i2 == 0) {
                                    arrayList2.add(new SectionFooter(homeFeedSection3));
                                }
                            }
                            headerSection = homeFeedSection;
                        }
                        topNewsFeed.latestSection = homeFeedSection;
                        if (topNewsFeed.popularSection == null) {
                            topNewsFeed.popularSection = homeFeedSection;
                        }
                    } else if (!homeFeedSection.equals(topNewsFeed.popularSection)) {
                        // Walking backward, a change of section means the run just walked is
                        // complete, so its header (the earlier-seen section) is the one to place.
                        HomeFeedSection previous = topNewsFeed.popularSection;
                        if (previous != null) {
                            headerSection = previous;
                        }
                        topNewsFeed.popularSection = homeFeedSection;
                    }
                } else if (i == 1) {
                    if (item instanceof SectionBreakItem) {
                        arrayList2.add(new SectionFooter(topNewsFeed.latestSection));
                    }
                    topNewsFeed.latestSection = null;
                } else {
                    topNewsFeed.popularSection = null;
                }
                // Each insert goes at index 0, so the output reads: the item, then the footer of
                // its section, then the header of the section that follows it.
                if (i != 1) {
                    if (headerSection != null && headerSection.hasHeader()) {
                        if (!headerSection.equals(topNewsFeed.featuredSection)) {
                            arrayList2.add(0, new SectionHeader(headerSection));
                        }
                        HomeFeedSection homeFeedSection4 = topNewsFeed.popularSection;
                        if (homeFeedSection4 != null) {
                            int i3 = homeFeedSection4.type;
                            if (i3 == 7 || i3 == 6 || i3 == 4 || i3 == 0) {
                                arrayList2.add(0, new SectionFooter(homeFeedSection4));
                            }
                        }
                    }
                    arrayList2.add(0, item);
                } else {
                    if (headerSection != null && headerSection.hasHeader()) {
                        arrayList2.add(new SectionHeader(headerSection));
                    }
                    arrayList2.add(item);
                }
            } catch (Throwable th) {
                Timber.Forest logger = Timber.Forest;
                logger.tag("HomeFeed");
                logger.w(th);
            }
        }
        return arrayList2;
    }
}
