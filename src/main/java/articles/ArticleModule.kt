package articles

/**
 * Module of the article reading bindings. It carries no state.
 */
class ArticleModule
