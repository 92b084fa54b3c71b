/*
 * Shows a bottom sheet for choosing the font size. It holds a list with a title row followed by a
 * font-size row. The sheet opens fully expanded, and its window width comes from a dimension
 * resource.
 */
package app.translate

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import app.feed.FontSizeMenuItem
import app.menu.MenuAdapter
import app.menu.MenuItem2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evsanor.camdennews.android.R

class FontSizeBottomSheet(context: Context): BottomSheetDialog(ContextThemeWrapper(context, R.style.Theme_Pressreader))  {

    /**
     * The list is built once, when the sheet is constructed. The first item is a plain title row
     * using the font-size label, and the second is the font-size control.
     */
    init {
        val menuItems = ArrayList<MenuItem2>()
        menuItems.add(MenuItem2(1, 0, context.getString(R.string.btn_font_size), null, null))
        menuItems.add(FontSizeMenuItem())
        val listView = ListView(context)
        // A transparent divider keeps the title row and the control row visually joined.
        listView.divider = ColorDrawable(Color.TRANSPARENT)
        val params: ViewGroup.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        listView.layoutParams = params
        listView.adapter = MenuAdapter(context, menuItems)
        setContentView(listView)
        // Starting expanded shows both rows at once, so the user does not have to drag the sheet
        // up.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * The window size is set after super.onCreate so that it replaces the layout the dialog sets
     * up for itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val width = context.resources.getDimensionPixelSize(R.dimen.bottom_sheet_width)
        // A dimension of zero or less falls back to full width. The height always fills the
        // window.
        window?.setLayout(if (width <= 0) ViewGroup.LayoutParams.MATCH_PARENT else width,
                        ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
