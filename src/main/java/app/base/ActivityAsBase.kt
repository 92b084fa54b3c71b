package app.base

/** The screen's activity as the app's base activity, or null when it is none. */
val BaseFragment.activityAsBase: BaseActivity?
    get() = activity as? BaseActivity
