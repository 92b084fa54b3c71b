package navigation

import app.base.BaseFragment
import app.di4.AppContainer
import app.navigation.ActivityUtils

/**
 * The app's navigator under the name the screens use: it opens their pages, articles and catalogs.
 */
typealias PageController = ActivityUtils

/** The navigator the screen opens other screens with. */
val BaseFragment.pageController: PageController
    @JvmName("pageControllerOf") get() = AppContainer.current().navigationController

fun BaseFragment.getPageController(): PageController = AppContainer.current().navigationController
