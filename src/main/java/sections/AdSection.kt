package sections

import ads.Advertisement

/** A row that shows one ad placement. */
class AdSection(val advertisement: Advertisement) : BaseArticleSection
