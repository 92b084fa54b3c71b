/*
 * Adapts either a function or a navigation panel into an RxJava Consumer, and kind chooses how
 * target is used.
 */
package account

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import app.common.Resource
import io.reactivex.functions.Consumer

class PanelConsumer(
    val target: Any,
    val kind: Int
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        // Kinds 0 to 4 require target to be a one-argument function; if it is not, the cast throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val lambda0 = target as (Any?) -> Unit
                lambda0(value)
            }
            1 -> { (target as (Any?) -> Unit)(value) }
            2 -> { (target as (Any?) -> Unit)(value) }
            3 -> { (target as (Any?) -> Unit)(value) }
            4 -> { (target as (Any?) -> Unit)(value) }
            else -> NewspaperViewNavigationPanel.updateState(target as NewspaperViewNavigationPanel, value as Resource<*>)
        }
    }
}
