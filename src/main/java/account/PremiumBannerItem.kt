package account

/**
 * The banner row that offers the premium subscription; there is at most one.
 */
object PremiumBannerItem : AccountItem()
