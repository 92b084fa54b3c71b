package userdata

import app.di4.AppComponent
import app.factory2.AppSettings
import user.BookmarkService

/**
 * Component of the user's own data: settings and bookmarks, from the core component.
 */
class UserDataComponent(val coreComponent: AppComponent) {
    fun settings(): AppSettings = coreComponent.userService()

    fun bookmarks(): BookmarkService = coreComponent.bookmarkService()
}
