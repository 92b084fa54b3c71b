package feed

import app.di4.AppComponent

/** Collects the parent component of a [FeedComponent]. */
class FeedComponentBuilder {
    var coreComponent: AppComponent? = null
}
