package app.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.navigation.ActivityUtils
import articles.Article
import com.evsanor.pressreader.android.core.RouterFragment
import feed.BaseFeed

/** Opens the menu of an article of the given feed in the dialog router. */
fun ActivityUtils.showArticleMenu(router: RouterFragment?, article: Article, provider: BaseFeed) {
    showArticleDialog(router, article)
}

/**
 * Opens sign-in in the router. The result comes back to the screen when forResult is set; with
 * clearStack the router's stack is reset first.
 */
fun ActivityUtils.openAuthorization(router: RouterFragment?, forResult: Boolean, clearStack: Boolean, args: Bundle?) {
    router ?: return
    if (clearStack) {
        router.resetStack()
    }
    openSignIn(router, args, forResult)
}

/** Whether the fragment is the bottom screen of the current router. */
fun ActivityUtils.isRootFragment(fragment: Fragment): Boolean =
    ActivityUtils.getRootFragment(context).let { it == null || it === fragment }

/** Opens the library, where the actions on the downloaded issues are, in the given router. */
fun ActivityUtils.openActionDialog(router: RouterFragment?) {
    router ?: return
    openLibrary(router)
}
