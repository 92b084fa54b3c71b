package articles

/**
 * Module of the article screens' view bindings. It carries no state: the component builds each
 * binding it stands for.
 */
class ArticleUiModule
