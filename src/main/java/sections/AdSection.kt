package sections

import ads.Advertisement
import app.catalog.items.AdItem

/** A row that shows one ad placement. */
class AdSection(advertisement: Advertisement) : AdItem(advertisement), BaseArticleSection
