package app.ixdarix

import android.app.Activity
import app.di4.AppContainer
import app.books.BookItem

/**
 * Rx action that launches login into user account
 * (Function1 in Kotlin terms)
 */
class LoginLauncher(private val book: BookItem, private val activity: Activity) : (OpenBookHelper.OpenBookDetails) -> Unit {
    /**
     * The result is ignored; 10001 is the request code the activity sees in onActivityResult.
     */
    override fun invoke(imported: OpenBookHelper.OpenBookDetails) {
        AppContainer.current().intentFactory.createIntent().let {
            activity.startActivityForResult(it, 10001)
        }
    }

}
