package animation

import android.view.View
import com.evsanor.pressreader.android.newspaperview.PageOverlay
import io.reactivex.functions.Predicate
import java.lang.ref.WeakReference

/** Ends a page's title animation once its view is gone or it has no titles left to animate. */
class AnimationStopPredicate(val overlay: PageOverlay, val target: WeakReference<View>) : Predicate<Long> {
    override fun test(tick: Long): Boolean = target.get() == null || overlay.pendingItems.isNullOrEmpty()
}
