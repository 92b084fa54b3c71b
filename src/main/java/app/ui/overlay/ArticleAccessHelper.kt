package app.ui.overlay

import articles.Article
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single

/** Grants a reader access to an article of a service. */
object ArticleAccessHelper {

    /** Articles open through a service the reader is signed in to. */
    @JvmStatic
    fun isAvailable(service: Service): Boolean = service.isAuthorized()

    /**
     * Runs [onGranted] and emits the article when the service is active; fails otherwise, so the
     * caller can tell the reader.
     */
    @JvmStatic
    fun requestAccess(service: Service, article: Article, onGranted: () -> Unit): Single<Article> =
        Single.fromCallable {
            if (!service.isActive()) {
                throw IllegalStateException("The service is not active")
            }
            onGranted()
            article
        }
}
