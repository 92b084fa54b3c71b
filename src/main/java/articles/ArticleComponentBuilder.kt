package articles

import app.di4.AppComponent

/** Collects the parent component and modules of an [ArticleComponent]. */
class ArticleComponentBuilder {
    var coreComponent: AppComponent? = null
    var articleDataModule: ArticleDataModule? = null
    var articleModule: ArticleModule? = null
}
