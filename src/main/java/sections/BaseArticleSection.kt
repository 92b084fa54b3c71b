package sections

/** A row of a sectioned feed list: a header, an ad or a group of article cards. */
interface BaseArticleSection
