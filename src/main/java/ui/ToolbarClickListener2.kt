/*
 * Click listener that dispatches on a type code to one of five actions. These are a
 * table-of-contents popup for an ArticleFlowFragment, the primary action of a
 * PublicationsHomeView, the More mode of a navigation panel, and dismissal of a CatalogFragment.
 * For any other type it dismisses a PremiumConfirmationFragment and may then download an issue.
 * Each branch casts the target, so a mismatched type throws.
 */
package ui

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import app.events.PageModes
import app.catalogview.CatalogFragment
import app.ads2.DeviceTypes
import app.catalog.items.SectionHeader
import payment.PremiumConfirmationFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import toc.TocModel
import toc.TocPopupWindow
import app.base.activityAsBase

class ToolbarClickListener2(
    target: Any,
    type: Int,
) : View.OnClickListener {
    private var target: Any? = null
    private var type: Int = 0

    init {
        this.target = target
        this.type = type
    }

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val ref = target as ArticleFlowFragment
                val model = ref.articleFlowModel
                val libraryItem = model.libraryItem
                val themeContext = ContextThemeWrapper(v.context, R.style.Theme_Pressreader)
                val index = ref.layoutManager.findFirstVisibleItemPosition()
                var pageSortOrder: Int? = null
                // findFirstVisibleItemPosition gives -1 when nothing is visible, which skips the
                // section lookup.
                if (index >= 0 && index < ref.adapter.itemCount) {
                    val adapterItems = ref.adapter.items
                    // last section header at or before the first visible item
                    val lastSection = adapterItems
                        .asSequence().take(index + 1)
                        .filter { it is SectionHeader }
                        .lastOrNull { it is SectionHeader } as SectionHeader?
                    if (lastSection != null) {
                        // Example: with items [header p1, article, header p5, article] and first
                        // visible index 3, the first four items hold headers p1 and p5, so
                        // sortOrder becomes 5.
                        pageSortOrder = lastSection.position
                    }
                }
                // When no header was found, the library item keeps its previous sort order.
                if (pageSortOrder != null) {
                    libraryItem.sortOrder = pageSortOrder
                }
                val popup = TocPopupWindow(themeContext, ArticleFlowFragment.PageSelectionListener(libraryItem, ref))
                if (DeviceTypes.isTablet()) {
                    popup.animationStyle = R.style.DropdownPopupAnimation
                }
                // The popup is shown below the tapped view before its model is loaded.
                popup.showAsDropDown(v)
                popup.loadModel(TocModel(libraryItem))
            }
            1 -> {
                val ref = target as PublicationsHomeView
                ref.listener?.onPrimaryAction(v)
            }
            2 -> {
                val ref = target as NewspaperViewNavigationPanel
                ref.switchMode(PageModes.Mode.More)
            }
            3 -> {
                val ref = target as CatalogFragment
                ref.dismiss()
            }
            else -> {
                val ref = target as PremiumConfirmationFragment
                val activity = ref.activityAsBase
                ref.dismiss()
                // The activity is read before dismiss(). The download starts only if an activity
                // was found, no processing is under way and the view model allows downloading.
                if (!ref.viewModel.isProcessing && ref.viewModel.canDownload()) {
                    activity?.let { ref.downloadIssue(it, false) }
                }
            }
        }
    }
}
