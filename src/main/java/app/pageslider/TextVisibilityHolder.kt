/*
 * Binds a page's section label, hiding it when the section is just the page number and showing it
 * only beside a facing page of the same section.
 */
package app.pageslider

import android.view.View
import android.widget.TextView
import articles.Page

class TextVisibilityHolder(view: View): SectionHolder(view) {
    override fun bindSectionText(page: Page?, textView: TextView) {
        // A null page, or page 5 with section "5", makes the view GONE and frees its layout space.
        if (page != null && page.number.toString() != page.section) {
            applyText(page, textView)
            // In right-to-left layouts the facing page is the left one.
            val otherPage = if (page.layout.isRightToLeft()) {
                page.leftPage()
            } else {
                page.rightPage()
            }
            // The text stays visible only while the facing page belongs to the same section
            textView.visibility = if (otherPage != null && otherPage.section == page.section) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        } else {
            textView.visibility = View.GONE
        }
    }
}
