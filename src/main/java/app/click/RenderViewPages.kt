package app.click

import app.navigation.ActivityUtils
import articles.Page
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.newspaperview.BaseRenderView

/** Shows the page in the reader the render view is part of. */
fun BaseRenderView.setCurrentPage(page: Page) {
    (ActivityUtils.getActivity(context) as NewspaperView).goToPage(page.number)
}
