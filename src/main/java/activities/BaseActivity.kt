package activities

/**
 * The app's base activity is [app.click.BaseReaderActivity] (screen wake, wifi prompt, session
 * counting); screens name it BaseActivity.
 */
typealias BaseActivity = app.click.BaseReaderActivity
