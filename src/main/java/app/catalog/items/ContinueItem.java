package app.catalog.items;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

/**
 * The row after the first articles of a home feed section that leads to the whole section.
 */
public class ContinueItem implements Article {

    /** Type code of the row. */
    public static final int CONTINUE = 11;

    public final HomeFeedSection section;

    public ContinueItem(HomeFeedSection section) {
        this.section = section;
    }

    @Override
    public int getType() {
        return CONTINUE;
    }

    @Override
    public String getToken() {
        return null;
    }

    /** One such row per section, so the section's hash keeps it in place across reloads. */
    @Override
    public long getItemId() {
        return section != null ? section.hashCode() : hashCode();
    }
}
