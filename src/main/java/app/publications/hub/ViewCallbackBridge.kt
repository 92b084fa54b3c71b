/*
 * Adapts one untyped target to three callback interfaces by casting it when each callback is
 * called: an Rx BiFunction, an image click listener and an Rx Function3. Each method expects a
 * different target type, so a target of any other type fails with ClassCastException.
 */
package app.publications.hub

import app.common.Resource
import app.progress.ProgressReporter
import com.google.gson.JsonArray
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.simple.ArticleImages
import articles.ArticleImage
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3

// One holder for three callbacks; target is whatever the callback in use works on.
class ViewCallbackBridge(private val target: Any) :
    BiFunction<Any, Any, Resource<*>>,
    ArticleImages.Listener,
    Function3<JsonArray, Int, Int, Unit> {

    /**
     * Only the function arity is checked at runtime; wrong parameter types surface inside the
     * target.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(p0: Any, p1: Any): Resource<*> =
        (target as (Any, Any) -> Resource<*>)(p0, p1)

    override fun apply(t1: JsonArray, t2: Int, t3: Int) {
        (target as ProgressReporter).reportProgress(t1, t2, t3)
    }

    override fun onImageClick(it: ArticleImage) {
        (target as ArticleDetailsView).showImageGallery(it)
    }
}
