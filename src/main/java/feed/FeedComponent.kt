package feed

import app.di4.AppComponent

/**
 * Component of the feeds: the core component they take the app's services from.
 */
class FeedComponent(val coreComponent: AppComponent)
