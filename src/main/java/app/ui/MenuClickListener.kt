/*
 * Handles a click according to the type code. Type 0 opens a popup anchored to the menu view
 * inside the clicked view, with an item for edit mode and one for auto cleanup. Any other type
 * passes the article straight to the listener, with null as the second argument. Both popup items
 * use the light list item layout, and choosing one goes to DismissAndEnableListener or to
 * CleanupActionListener with type 0, each of which closes the popup.
 */
package app.ui

import android.view.View
import app.feed.ArticleListener
import app.menu.MenuAdapter
import app.menu.MenuItem2
import app.ui.overlay.MenuPopup
import articles.Article
import com.evsanor.camdennews.android.R
import app.di4.AppContainer
import app.ads2.DeviceTypes

/**
 * Type 0 expects target to be a View and argument an EditableListFragment; every other type expects an
 * ArticleListener and an Article.
 */
class MenuClickListener(private val target: Any, private val argument: Any, private val type: Int) : View.OnClickListener
{
    override fun onClick(p0: View?)
    {
        when(type)
        {
            0 ->
            {
                (target as View).let { view ->
                    (argument as EditableListFragment).apply {
                        val menu = MenuPopup.create(view.context)

                        val items = mutableListOf<MenuItem2>()

                        items.add(MenuItem2(0, R.drawable.i_edit_dark, view.context.getString(R.string.edit), null, DismissAndEnableListener(menu, this)).also { it.colorRes = R.layout.menu_list_item_light })

                        val clearAll = MenuItem2(R.drawable.am_removeissues, view.context.getString(R.string.pref_cleanup), null, false, CleanupActionListener(menu, this, 0))

                        val daysStored = AppContainer.current().appState.getAutoCleanUpPeriod()

                        // A stored period of -1 shows the never string; any other value fills the
                        // keep back issues string, so 30 is shown as that string with 30.
                        clearAll.subtitle = if (daysStored == -1) view.context.getString(R.string.cleanup_never) else view.context.getString(R.string.keep_back_issues, daysStored)

                        clearAll.colorRes = R.layout.menu_list_item_light
                        items.add(clearAll)

                        menu.adapter = MenuAdapter(view.context, items)
                        menu.anchorView = view.findViewById(R.id.menu)
                        menu.verticalOffset = (16 * DeviceTypes.density).toInt()
                        menu.show()

                    }
                }
            }
            else ->
            {
                (target as ArticleListener).onArticleSelected(argument as Article, null)
            }
        }
        return
    }

}
