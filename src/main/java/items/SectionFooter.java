package items;

import app.catalog.items.Article;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

/**
 * Closes a home feed section; the row offers to continue reading that section.
 */
public final class SectionFooter implements Article {

    public static final int TYPE = 11;

    public final HomeFeedSection section;

    public SectionFooter(HomeFeedSection section) {
        this.section = section;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public String getToken() {
        return null;
    }

    /**
     * Footers of the same section share an id, so the list keeps one row per section end.
     */
    @Override
    public long getItemId() {
        return section != null ? section.hashCode() : hashCode();
    }
}
