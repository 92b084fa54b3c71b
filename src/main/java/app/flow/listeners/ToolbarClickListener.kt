/*
 * The kind selects the action on target: 0 shows the fragment's toolbar menu popup, 1 forwards to
 * an ArticleToolsBlock listener, 2 closes a SearchView with false, and any other kind runs a
 * NavigationBarButton's action and reports the tab.
 */
package app.flow.listeners

import android.view.Gravity
import android.view.View
import app.bus.EventBus
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.view.NavigationBarButton
import app.di4.AppContainer
import app.ads2.DeviceTypes
import app.events.TabClicked
import app.menu.MenuAdapter
import app.ui.overlay.MenuPopup
import app.navigation.NavigationContract

class ToolbarClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val f = target as FlowFragment
                val popup = MenuPopup.create(f.context)
                val adapter = MenuAdapter(f.context, f.createToolbarActions())
                // The width is 240 scaled by the device density, e.g. 480 pixels at density 2.0.
                popup.setWidth((240 * DeviceTypes.density).toInt())
                popup.gravity = Gravity.RIGHT
                popup.setAdapter(adapter)
                popup.anchorView = f.menuNav
                popup.show()
                // Storing the popup in actionWindow lets CallbackAdapter.onItemSelected dismiss it
                // after an item is picked.
                f.actionWindow = popup
                return
            }
            1 -> {
                val listener = target as ArticleToolsBlock.Listener
                listener.onButtonClick()
                return
            }
            2 -> {
                (target as SearchView).close(false)
                return
            }
            else -> {
                val n = target as NavigationBarButton
                // A button without an action, or a disabled one, ignores the click.
                if (n.getAction() == null || !n.isEnabled) {
                    return
                }
                n.getButtonName()?.let {
                    // The MORE tab is never logged; other tabs are logged only when the mapper
                    // gives a label.
                    if (it != NavigationContract.TabId.MORE) {
                        n.mapper?.tabLabel(it)?.let { AppContainer.current().crashReporter.log(it) }
                    }
                    n.getAction()?.onClick(view)
                    EventBus.instance.post(TabClicked(it))
                    return
                }
                // Without a button name, the action does not run and no TabClicked event is
                // posted.
                return
            }
        }
    }
}
