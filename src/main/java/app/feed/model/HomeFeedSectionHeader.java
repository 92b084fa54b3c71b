package app.feed.model;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

/**
 * The header of a home feed section: the section's title, and its subtitle, type and name for the
 * header's icon.
 */
public class HomeFeedSectionHeader extends SectionHeader {

    public final HomeFeedSection homeFeedSection;

    public HomeFeedSectionHeader(HomeFeedSection homeFeedSection) {
        super(homeFeedSection.title);
        this.homeFeedSection = homeFeedSection;
    }

    /** Each section's header is its own row: the id comes from the section. */
    @Override
    public long getItemId() {
        return homeFeedSection.hashCode();
    }
}
