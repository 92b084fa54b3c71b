package presenters

import app.account4.ImageUrlRepository
import app.account4.ServiceTokens
import app.common.UrlBuilder
import app.di4.AppContainer
import app.ui.overlay.PagesAdapterUpdater
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.google.gson.JsonElement
import json.JsonUtils
import pages.PagesLoader

/**
 * Takes the issue info of an issue that is not in the library and lists its pages by their
 * thumbnail urls; right-to-left newspapers are listed reversed. Runs off the main thread, the
 * view is changed on its own thread.
 */
class IssueConsumer(private val presenter: PagesPresenter, private val issueId: String) : (JsonElement) -> Unit {

    override fun invoke(jsonElement: JsonElement) {
        val issue = jsonElement.asJsonObject
        val newspaper = JsonUtils.findObject(issue, "Newspaper", "newspaper")
        val rightToLeft = newspaper != null && JsonUtils.getBoolean(newspaper, "IsRightToLeft")
        val pageCount = JsonUtils.findInt(issue, 0, "PageCount", "pageCount")

        val info = NewspaperInfo.fromIssueId(issueId)
        val service = AppContainer.current().serviceManager.currentService
        val baseUrl = ImageUrlRepository.getThumbnailUrls(service).blockingGet()
        val ticket = ServiceTokens.getToken(service).blockingGet()
        val builder = UrlBuilder()
        val urls = (1..pageCount).map { page ->
            builder.buildUrl(baseUrl, UrlBuilder.UrlParameters(cid = info.cid, page = page, date = info.issueDate, ticket = ticket))
        }

        presenter.view.post(PagesAdapterUpdater(presenter.view, PagesLoader.PagesState(urls, rightToLeft)))
    }
}
