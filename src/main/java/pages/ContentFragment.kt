package pages

/** A screen of the main router's content: the app's [app.base.BaseFragment]. */
typealias ContentFragment = app.base.BaseFragment
