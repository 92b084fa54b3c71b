package articles

/**
 * Module of the article data bindings (article and layout sources). It carries no state.
 */
class ArticleDataModule
