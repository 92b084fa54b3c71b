package app.ui

/**
 * The app's base activity is [app.click.BaseReaderActivity]; the account screen's dialogs name it
 * BaseActivity.
 */
typealias BaseActivity = app.click.BaseReaderActivity
