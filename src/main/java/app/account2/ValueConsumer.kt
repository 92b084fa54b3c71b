/*
 * Adapts one target to an RxJava Consumer chosen by kind. Kinds 0 to 9 each call the target as a
 * one-argument function with the emitted value. Any other kind treats the target as an article
 * view, stores the value as its follow status and refreshes the follow button.
 */
package app.account2

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import io.reactivex.functions.Consumer
import app.profile.UserProfile

class ValueConsumer(
    private val target: Any,
    private val kind: Int
) : Consumer<Any?> {

    /**
     * In the article branch, a value that is neither null nor a UserProfile throws
     * ClassCastException.
     */
    override fun accept(it: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Any?>).invoke(it)
            1 -> (target as Function1<Any?, Any?>).invoke(it)
            2 -> (target as Function1<Any?, Any?>).invoke(it)
            3 -> (target as Function1<Any?, Any?>).invoke(it)
            4 -> (target as Function1<Any?, Any?>).invoke(it)
            5 -> (target as Function1<Any?, Any?>).invoke(it)
            6 -> (target as Function1<Any?, Any?>).invoke(it)
            7 -> (target as Function1<Any?, Any?>).invoke(it)
            8 -> (target as Function1<Any?, Any?>).invoke(it)
            9 -> (target as Function1<Any?, Any?>).invoke(it)
            else -> (target as ArticleDetailsView).let { view ->
                view.followStatus = it as UserProfile?
                view.updateFollowButton()
            }
        }
    }

}
