package articles

import app.di4.AppComponent

/**
 * Component of the article screens: its modules and the core component it takes the app's
 * services from.
 */
class ArticleComponent(
    val uiModule: ArticleUiModule,
    val articleDataModule: ArticleDataModule,
    val articleModule: ArticleModule,
    val coreComponent: AppComponent
)
