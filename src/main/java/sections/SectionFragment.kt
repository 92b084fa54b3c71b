package sections

import app.articles.HomeFeedSectionFragment

/**
 * A section of the feed; its arguments come from the navigator's bundle: the section ("section") and its category
 * ("categoryName"), as for a home feed section.
 */
class SectionFragment : HomeFeedSectionFragment()
