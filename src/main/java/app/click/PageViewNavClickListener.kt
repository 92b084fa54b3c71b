package app.click

import com.evsanor.pressreader.android.NewspaperView

/**
 * Links the page slider popup to the reader: the popup's slider reports its page picks through
 * [newspaperViewHolder], so they end in the reader's goToPage.
 */
class PageViewNavClickListener(val view: NewspaperView) {
    val newspaperViewHolder = NewspaperViewHolder(view)
}
